package app.elnoro.stream

import app.model.SensorType
import logging.AppLogger

class SensorTypeLogger : (Int) -> Unit {

    override fun invoke(p1: Int) {
        // p1 must be a valid SensorType ordinal, or indexing throws.
        AppLogger.log(SensorType.values()[p1].toString())
    }
}
