/*
 * Adapts the generic logging processor to accelerometer logs. Each listener it creates is an
 * AccelerometerDataWriter built from the device address and raw-data flag. That writer is then
 * attached to a FitMessageParser so parsed messages reach it, while persist and batchSize go to
 * the superclass.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedAccelerometerData

internal class AccelerometerLogSync(
    private val macAddress: String,
    private val onlyProduceRawData: Boolean = false,
    batchSize: Int,
    persist: Function2<List<LoggedAccelerometerData>?, List<ContentValues>?, Throwable?>,
) : GenericLoggingDataProcessor<LoggedAccelerometerData, AccelerometerDataWriter>(
    persist,
    batchSize
) {

    companion object {
        /**
         * One logger shared by every instance, named after the class's simple name.
         */
        private val classLogger = LoggerRegistry.getLogger(AccelerometerLogSync::class.java.simpleName)
        val logger get() = classLogger
    }

    override val logger get() = Companion.logger

    /**
     * Each call builds a new writer; nothing here keeps it.
     */
    override fun createListener(): AccelerometerDataWriter {
        logger.debug("Constructing new listener for address=$macAddress, onlyProduceRawData=${onlyProduceRawData}")
        return AccelerometerDataWriter(macAddress, onlyProduceRawData)
    }

    override fun registerListeners(
        mesgBroadcaster: FitMessageParser,
        listener: AccelerometerDataWriter
    ) {
        // The writer is registered once for each listener interface, and each cast selects which
        // overload of addListener is called.
        mesgBroadcaster.addListener(listener as AccelerometerSampleMessageListener)
        mesgBroadcaster.addListener(listener as HsaEventListener)
    }
}
