/*
 * Adapts the generic logging processor to enhanced BBI records: it builds an EnhancedBbiDataWriter
 * tied to one device address and raw-only flag, and hooks it onto a FitMessageParser. Batch size
 * and the persist callback, which returns a Throwable or null, pass unchanged to the base class.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedEnhancedBBIData

internal class EnhancedBbiDataTask(
    private val macAddress: String,
    private val onlyProduceRawData: Boolean = false,
    batchSize: Int,
    persist: (
        List<LoggedEnhancedBBIData>?,
        List<ContentValues>?
    ) -> Throwable?
) :
    GenericLoggingDataProcessor<LoggedEnhancedBBIData, EnhancedBbiDataWriter>(
        persist,
        batchSize) {

    override fun registerListeners(
        mesgBroadcaster: FitMessageParser,
        listener: EnhancedBbiDataWriter
    ) {
        mesgBroadcaster.addListener(listener)
    }

    override val logger: org.slf4j.Logger
        get() = Companion.logger

    /**
     * Each call returns a new writer; nothing is cached here, so no writer state is shared between
     * calls.
     */
    override fun createListener(): EnhancedBbiDataWriter {
        logger.debug("Constructing new listener for address=$macAddress, onlyProduceRawData=$onlyProduceRawData")
        return EnhancedBbiDataWriter(macAddress, onlyProduceRawData)
    }

    companion object {
        val logger: org.slf4j.Logger = LoggerRegistry.getLogger(EnhancedBbiDataTask::class.java.simpleName)
    }
}
