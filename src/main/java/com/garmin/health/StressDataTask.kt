/*
 * Adapts the generic logging processor to stress records: it builds a StressDataParser tied to one
 * device address and raw-only flag, and hooks it onto a FitMessageParser. Batch size and the
 * persist callback, which returns a Throwable or null, pass unchanged to the base class.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedStressData

internal class StressDataTask(
    private val mMacAddress: String,
    private val onlyProduceRawData: Boolean = false,
    batchSize: Int,
    persist: (
        List<LoggedStressData>?,
        List<ContentValues>?
    ) -> Throwable?
) :
    GenericLoggingDataProcessor<LoggedStressData, StressDataParser>(
        persist,
        batchSize) {

    override fun registerListeners(
        mesgBroadcaster: FitMessageParser,
        listener: StressDataParser
    ) {
        mesgBroadcaster.addListener(listener)
    }

    override val logger: org.slf4j.Logger
        get() = Companion.logger

    /**
     * Each call returns a new parser; nothing is cached here, so no parser state is shared between
     * calls.
     */
    override fun createListener(): StressDataParser {
        logger.debug("Constructing new listener for address=$mMacAddress, onlyProduceRawData=$onlyProduceRawData")
        return StressDataParser(mMacAddress, onlyProduceRawData)
    }

    companion object {
        val logger: org.slf4j.Logger = LoggerRegistry.getLogger(StressDataTask::class.java.simpleName)
    }
}
