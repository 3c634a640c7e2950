package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedBBIData

/**
 * Collects [LoggedBBIData] through [BbiDataLogger] listeners and writes it with [dataInsert].
 *
 * @param mMacAddress the device upon which the BBI data is logged
 * @param onlyProduceRawData passed on to every [BbiDataLogger] that is created
 * @param bufferSize passed on to [GenericLoggingDataProcessor]
 * @param dataInsert used to write the data
 */
internal class LoggedBbiDataTask(
    private val mMacAddress: String,
    private val onlyProduceRawData: Boolean = false,
    bufferSize: Int,
    dataInsert: (List<LoggedBBIData>?, List<ContentValues>?) -> Throwable?,
) : GenericLoggingDataProcessor<LoggedBBIData, BbiDataLogger>(dataInsert, bufferSize) {

    companion object {
        /**
         * One logger is shared by all instances.
         */
        val LOG: org.slf4j.Logger = LoggerRegistry.getLogger(LoggedBbiDataTask::class.java.simpleName)
    }

    /**
     * Returns the shared LOG, so messages from the base class are logged under this class's name.
     */
    override val logger: org.slf4j.Logger
        get() = LOG

    /**
     * Registers the listener with the message broadcaster.
     */
    override fun registerListeners(mesgBroadcaster: FitMessageParser, listener: BbiDataLogger) =
        mesgBroadcaster.addListener(listener)

    /**
     * Creates a new BBI Data Logger.
     */
    override fun createListener(): BbiDataLogger {
        // Each call builds a new BbiDataLogger, and the log records which device and mode it was
        // built for.
        logger.debug("Constructing new listener for address=$mMacAddress, " +
            "onlyProduceRawData=$onlyProduceRawData")
        return BbiDataLogger(mMacAddress, onlyProduceRawData)
    }
}
