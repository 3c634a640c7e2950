/*
 * Specializes the generic logging processor for heart-rate data, passing bufferSize and dataInsert
 * through to the base class. Each listener it creates is a HeartRateRecorder for this device
 * identifier and raw-only flag. That recorder is registered with the FIT message parser under two
 * listener interfaces.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedHeartRateData

internal class HeartRateDataSyncOperation(
    private val deviceIdentifier: String,
    private val onlyProduceRawData: Boolean = false,
    bufferSize: Int,
    dataInsert: (List<LoggedHeartRateData>?, List<ContentValues>?) -> Throwable?
) : GenericLoggingDataProcessor<LoggedHeartRateData, HeartRateRecorder>(
    dataInsert = dataInsert,
    bufferSize = bufferSize
) {

    override fun registerListeners(mesgBroadcaster: FitMessageParser, listener: HeartRateRecorder) {
        // The same recorder is added twice, once as a heart-rate message listener and once as a
        // record listener, so it must implement both; a recorder missing either makes its cast
        // throw ClassCastException.
        mesgBroadcaster.addListener(listener as HeartRateMesgListener)
        mesgBroadcaster.addListener(listener as RecordMesgListener)
    }

    companion object {

        val LOGGER = LoggerRegistry.getLogger(HeartRateDataSyncOperation::class.java.simpleName)
    }

    override val logger: org.slf4j.Logger
        get() = LOGGER

    /**
     * Builds a fresh recorder on each call, carrying the device identifier and raw-only flag fixed
     * at construction.
     */
    override fun createListener(): HeartRateRecorder {
        logger.debug(
            "Constructing new listener for address=$deviceIdentifier, onlyProduceRawData=$onlyProduceRawData"
        )
        return HeartRateRecorder(deviceIdentifier, onlyProduceRawData)
    }
}
