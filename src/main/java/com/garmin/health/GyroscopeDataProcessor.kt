/*
 * Builds gyroscope listeners for the generic logging processor: each listener is made for one
 * device address and raw-only flag, then added to the FIT message parser. The buffer size and
 * persist callback are passed to the base class unchanged.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedGyroscopeData

internal class GyroscopeDataProcessor(
    private val macAddress: String,
    private val onlyProduceRawData: Boolean = false,
    bufferSize: Int,
    persist: (List<LoggedGyroscopeData>?, List<ContentValues>?) -> Throwable?
) : GenericLoggingDataProcessor<LoggedGyroscopeData, GyroscopeDataLogger>(persist, bufferSize) {

    companion object {
        val logger = LoggerRegistry.getLogger(GyroscopeDataProcessor::class.java.simpleName)
    }

    /**
     * Returns the companion's one shared logger, so every instance logs under the class's simple
     * name.
     */
    override val logger: org.slf4j.Logger
        get() {
            return Companion.logger
        }

    override fun createListener(): GyroscopeDataLogger {
        logger.debug("Constructing new listener for address=$macAddress, onlyProduceRawData=$onlyProduceRawData")
        return GyroscopeDataLogger(macAddress, onlyProduceRawData)
    }

    override fun registerListeners(mesgBroadcaster: FitMessageParser, listener: GyroscopeDataLogger) {
        mesgBroadcaster.addListener(listener)
    }
}
