/*
 * Plugs step logging into the generic logging pipeline: the base class gets the insert function
 * and buffer size, while this class supplies a StepLogger for the device and attaches it to the
 * FIT message parser.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedStepData

internal class StepDataInserter(private val deviceIdentifier: String,
                       private val onlyProduceRawData: Boolean = false,
                       bufferSize: Int,
                       dataInsert: (List<LoggedStepData>?, List<ContentValues>?) -> Throwable?)
    : GenericLoggingDataProcessor<LoggedStepData, StepLogger>(dataInsert, bufferSize) {

	override val logger get() = LOGGER

	/**
	 * Each call builds a fresh StepLogger carrying the device identifier and the raw-data flag,
	 * logging both first.
	 */
	override fun createListener(): StepLogger {
		LOGGER.debug("Constructing new listener for address=$deviceIdentifier, onlyProduceRawData=$onlyProduceRawData")
		return StepLogger(deviceIdentifier, onlyProduceRawData)
	}

	override fun registerListeners(mesgBroadcaster: FitMessageParser, listener: StepLogger) {
		mesgBroadcaster.addListener(listener)
	}

    companion object {
        val LOGGER = LoggerRegistry.getLogger(StepDataInserter::class.java.simpleName)
    }
}
