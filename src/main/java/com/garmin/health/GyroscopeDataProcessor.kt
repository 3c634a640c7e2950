package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedGyroscopeData

/**
 * Buffering and persistence are handed to the base class through persist and bufferSize.
 */
class GyroscopeDataProcessor(
    private val macAddress: String,
    private val onlyProduceRawData: Boolean = false,
    bufferSize: Int,
    persist: (List<LoggedGyroscopeData>, List<ContentValues>) -> Throwable?
) : GenericLoggingDataProcessor<LoggedGyroscopeData, GyroscopeDataLogger>(persist, bufferSize) {

    companion object {
        /**
         * One logger is shared by every instance.
         */
        val logger = LoggerRegistry.getLogger(GyroscopeDataProcessor::class.java.simpleName)
    }

    override val log: LogSupport.Logger
        get() {
            return logger
        }

    /**
     * Each call builds a new listener bound to this address.
     */
    override fun createListener(): GyroscopeDataLogger {
        log.debug("Constructing new listener for address=$macAddress, onlyProduceRawData=$onlyProduceRawData")
        return GyroscopeDataLogger(macAddress, onlyProduceRawData)
    }

    override fun registerListeners(mesgBroadcaster: DeviceInfo4, listener: GyroscopeDataLogger) {
        mesgBroadcaster.addListener(listener)
    }
}
