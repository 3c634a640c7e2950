package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedEnhancedBBIData

internal class EnhancedBbiDataTask(
    private val macAddress: String,
    private val onlyProduceRawData: Boolean = false,
    batchSize: Int,
    persist: (
        List<LoggedEnhancedBBIData>,
        List<ContentValues>
    ) -> Throwable?
) :
    GenericLoggingDataProcessor<LoggedEnhancedBBIData, EnhancedBbiDataWriter>(
        persist,
        batchSize) {

    override fun registerListener(
        mesgBroadcaster: FitMessageParser,
        listener: EnhancedBbiDataWriter
    ) {
        mesgBroadcaster.addListener(listener)
    }

    /**
     * Every instance returns the shared companion logger, named after the class's simple name.
     */
    override val log: org.slf4j.Logger
        get() = logger

    /**
     * Each call builds a fresh writer bound to this address and raw-data flag. The writer only
     * receives messages once registerListener adds it.
     */
    override fun createListener(): EnhancedBbiDataWriter {
        log.debug("Constructing new listener for address=$macAddress, onlyProduceRawData=$onlyProduceRawData")
        return EnhancedBbiDataWriter(macAddress, onlyProduceRawData)
    }

    companion object {
        val logger: org.slf4j.Logger = LoggerRegistry.getLogger(EnhancedBbiDataTask::class.java.simpleName)
    }
}
