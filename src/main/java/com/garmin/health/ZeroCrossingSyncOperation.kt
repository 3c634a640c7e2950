package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedZeroCrossingData

/**
 * Zero crossing sync operation.
 *
 */
internal class ZeroCrossingSyncOperation constructor(
    private val mMacAddress: String,
    private val onlyProduceRawData: Boolean = false,
    bufferSize: Int,
    persist: Function2<List<LoggedZeroCrossingData>?, List<ContentValues>?, Throwable?>
) :
    GenericLoggingDataProcessor<LoggedZeroCrossingData, ZeroCrossingListener>(
        persist, bufferSize
    ) {
    companion object {
        /**
         * The logger is named after the simple class name.
         */
        private val LOG: org.slf4j.Logger = LoggerRegistry.getLogger(ZeroCrossingSyncOperation::class.java.simpleName)

        fun getLogger(): org.slf4j.Logger = LOG
    }

    override val logger: org.slf4j.Logger
        get() = LOG

    /**
     * Each call builds a fresh listener carrying the address and the raw-data flag.
     */
    override fun createListener(): ZeroCrossingListener {
        logger.debug("Constructing new listener for address=${mMacAddress}, onlyProduceRawData=$onlyProduceRawData")
        return ZeroCrossingListener(mMacAddress, onlyProduceRawData)
    }

    override fun registerListeners(mesgBroadcaster: FitMessageParser, listener: ZeroCrossingListener) {
        // The same listener is registered once per interface, so it gets both zero-crossing and
        // timestamp (HSA event) messages. The casts select the addListener overload.
        mesgBroadcaster.addListener(listener as ZeroCrossingMesgListener)
        mesgBroadcaster.addListener(listener as HsaEventListener)
    }
}
