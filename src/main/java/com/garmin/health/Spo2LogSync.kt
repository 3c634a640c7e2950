/*
 * Adapts the generic logging processor to SpO2 logs. Each listener is a new Spo2Decoder for this
 * device address and raw-data flag, registered on a FitMessageParser with one addListener call,
 * while persist and batchSize go to the superclass.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedSpo2Data

internal class Spo2LogSync(
    private val macAddress: String,
    private val onlyProduceRawData: Boolean = false,
    batchSize: Int,
    persist: Function2<List<LoggedSpo2Data>?, List<ContentValues>?, Throwable?>,
) : GenericLoggingDataProcessor<LoggedSpo2Data, Spo2Decoder>(
    persist,
    batchSize
) {

    companion object {
        /**
         * Shared by all instances through the companion.
         */
        private val classLogger = LoggerRegistry.getLogger(Spo2LogSync::class.java.simpleName)
        val logger get() = classLogger
    }

    override val logger get() = Companion.logger

    override fun createListener(): Spo2Decoder {
        logger.debug("Constructing new listener for address=$macAddress, onlyProduceRawData=${onlyProduceRawData}")
        return Spo2Decoder(macAddress, onlyProduceRawData)
    }

    override fun registerListeners(mesgBroadcaster: FitMessageParser, listener: Spo2Decoder) {
        mesgBroadcaster.addListener(listener)
    }
}
