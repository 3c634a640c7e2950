package app.elnoro.stream

import app.model.SensorType
import logging.AppLogger

class SensorTypeLogger : (Int) -> Unit {

    override fun invoke(ordinal: Int) {
        // ordinal must be a valid SensorType ordinal, or indexing throws.
        AppLogger.log(SensorType.values()[ordinal].toString())
    }
}
