/*
 * Turns each decoded zero-crossing message of one device into log output: the message is counted
 * under its timestamp, then, unless onlyProduceRawData is set, a reusable item is filled through
 * StepDataStore.fillZeroCrossingLog and passed to processData. In every case a raw row with the
 * same values goes to processRawData. HSA event messages only reach countMesg.
 */
package com.garmin.health

import com.garmin.health.customlog.LoggedZeroCrossingData

/**
 * Writes zero-crossing log entries from zero-crossing messages (number 469). Timestamp messages
 * (HSA events, number 315) are only counted.
 */
internal class ZeroCrossingListener(
    private val deviceIdentifier: String,
    private val onlyProduceRawData: Boolean
) : GenericStreamedDataProcessorListener<LoggedZeroCrossingData>(), ZeroCrossingMesgListener,
    HsaEventListener {

    companion object {
        private val LOG = LoggerRegistry.getLogger(ZeroCrossingListener::class.java.simpleName)
    }

    /**
     * The device identifier is the tag, and it is written into the MAC address column of both the
     * processed item and the raw row.
     */
    override fun getTag(): String = deviceIdentifier

    override fun getLogger(): org.slf4j.Logger = LOG

    override fun createItem(): LoggedZeroCrossingData = LoggedZeroCrossingData()

    override fun onMessage(mesg: HsaEventMesg) {
        countMesg(mesg, mesg.timestamp.toUnixSeconds())
    }

    override fun onMesg(mesg: ZeroCrossingMesg) {
        // Converted once, so the count, the processed item and the raw row all carry the same Unix
        // seconds.
        val timestamp = mesg.timestamp.toUnixSeconds()
        countMesg(mesg, timestamp)

        // When onlyProduceRawData is true, only the raw row is emitted.
        if (!onlyProduceRawData) {
            val data = objectRetriever()
            StepDataStore.fillZeroCrossingLog(
                data,
                getTag(),
                timestamp,
                mesg.timeElapsed,
                mesg.energyTotal,
                mesg.zeroCrossingCount,
                mesg.deadband)
            // The processed item is handed off before the raw row is built, so with
            // onlyProduceRawData false each message yields both, in that order.
            processData(data)
        }
        // Keys are the columns of the zero_crossing_log table.
        contentRetriever().apply {
            put(StepDataStore.MAC_ADDRESS, getTag())
            put(StepDataStore.UNIX_TIMESTAMP, timestamp)
            put(StepDataStore.TIME_ELAPSED, mesg.timeElapsed)
            put(StepDataStore.ENERGY_TOTAL, mesg.energyTotal)
            put(StepDataStore.ZERO_CROSSING_COUNT, mesg.zeroCrossingCount)
            put(StepDataStore.DEADBAND, mesg.deadband)
            processRawData(this)
        }
    }
}
