package app.elnoro.stream

import apimodel.ConnectorState
import logging.AppLogger

class SensorTypeLogger : (Int) -> Unit {

    override fun invoke(p1: Int) {
        // p1 must be a valid ConnectorState ordinal, or indexing throws.
        AppLogger.log(ConnectorState.values()[p1].toString())
    }
}
