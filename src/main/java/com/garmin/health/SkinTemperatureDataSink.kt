/*
 * Plugs skin temperature logging for one device into GenericLoggingDataProcessor. The persist
 * callback and buffer size go to the base class, and each listener it asks for is a
 * SkinTemperatureLogWriter attached to the FIT message parser.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedSkinTemperatureData
import org.slf4j.Logger

internal class SkinTemperatureDataSink(private val deviceIdentifier: String,
                                       private val onlyProduceRawData: Boolean = false,
                                       bufferSize: Int,
                                       persist: (List<LoggedSkinTemperatureData>?, List<ContentValues>?) -> Throwable?) :
    GenericLoggingDataProcessor<LoggedSkinTemperatureData, SkinTemperatureLogWriter>(
        dataInsert = persist,
        bufferSize,
    ) {

    override val logger: Logger
        get() = LOG

    override fun registerListeners(mesgBroadcaster: FitMessageParser, listener: SkinTemperatureLogWriter) {
        mesgBroadcaster.addListener(listener)
    }

    override fun createListener(): SkinTemperatureLogWriter {
        // Each call builds a fresh writer with the same identifier and raw-data flag.
        logger.info("Constructing new listener for address=$deviceIdentifier, onlyProduceRawData=$onlyProduceRawData")
        return SkinTemperatureLogWriter(deviceIdentifier, onlyProduceRawData)
    }

    companion object {
        private val LOG: Logger = LoggerRegistry.getLogger(SkinTemperatureDataSink::class.java.simpleName)

        val log: Logger
            get() = LOG
    }
}
