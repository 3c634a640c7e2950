/*
 * Supplies the respiration-specific parts of a GenericLoggingDataProcessor, whose constructor
 * receives the buffer size and the persist callback unchanged. Each createListener call builds a
 * fresh RespirationLogWriter bound to this handler's macAddress and onlyProduceRawData setting,
 * and registerListeners attaches that writer to the given FitMessageParser.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedRespirationData

/**
 * Builds listeners that collect logged respiration data for a device.
 */
internal class LoggedRespirationFileHandler(
        private val macAddress: String,
        private val onlyProduceRawData: Boolean = false,
        bufferSize: Int,
        persist: (List<LoggedRespirationData>?, List<ContentValues>?) -> Throwable?
) : GenericLoggingDataProcessor<LoggedRespirationData, RespirationLogWriter>(persist, bufferSize) {

    /**
     * Points at the single logger held in the companion object, so every instance logs under the
     * simple class name instead of creating its own logger.
     */
    override val logger = companionLogger

    override fun registerListeners(mesgBroadcaster: FitMessageParser, listener: RespirationLogWriter) =
        mesgBroadcaster.addListener(listener)

    override fun createListener(): RespirationLogWriter {
        logger.debug("Constructing new listener for address=$macAddress, onlyProduceRawData=$onlyProduceRawData")
        return RespirationLogWriter(macAddress, onlyProduceRawData)
    }

    companion object {
        private val LOGGER = LoggerRegistry.getLogger(LoggedRespirationFileHandler::class.java.simpleName)

        private inline val logger get() = LOGGER
        val companionLogger: org.slf4j.Logger get() = logger
    }
}
