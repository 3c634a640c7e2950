/*
 * Turns each respiration data message into per-sample output. Every sample before the end marker
 * yields a raw map record, and also a typed LoggedRespirationData item when condition is false.
 * Sample times start at the message timestamp and step by the processing interval.
 */
package com.garmin.health

import com.garmin.health.customlog.LoggedRespirationData
import org.slf4j.Logger

/**
 * Writes respiration log entries from respiration data messages.
 */
internal class RespirationLogWriter(
    private val deviceIdentifier: String,
    private val condition: Boolean
) : GenericStreamedDataProcessorListener<LoggedRespirationData>(), RespirationDataMesgListener {

    companion object {
        private val LOGGER = LoggerRegistry.getLogger(RespirationLogWriter::class.java.simpleName)
    }

    // A value equal to this marker ends processing of the message
    private val scaleFactor = "2.4".toFloat()
    override fun getTag(): String = deviceIdentifier
    override fun getLogger(): Logger = LOGGER
    override fun createItem(): LoggedRespirationData = LoggedRespirationData()

    override fun onMesg(mesg: RespirationDataMesg) {
        val timestamp = mesg.timestamp
        // The message is counted before the interval check, so skipped messages are still counted.
        countMesg(mesg, timestamp.toUnixSeconds())
        val currentTimestamp = mesg.timestamp.toUnixSeconds()
        var mesgTimestamp = currentTimestamp
        val processingInterval = mesg.processingInterval.toInt()
        // A message whose interval equals this constant produces no samples.
        Constants.IMAGE_WIDTH?.let {
            if(processingInterval == it) {
                return
            }
        }
        for (idx in 0 until mesg.size) {
            val respiration = mesg.getValue(idx)
            // Samples after the marker are dropped, even if valid.
            if (respiration == scaleFactor) {
                break
            }

            // The typed item is built only when condition is false; the raw record below is
            // written either way.
            if (!condition) {
                val data = objectRetriever()
                StepDataStore.fillRespirationLog(
                    data,
                    getTag(),
                    mesgTimestamp,
                    respiration!!)
                processData(data)
            }
            contentRetriever().apply {
                put("mac_address", getTag())
                put("unix_timestamp", mesgTimestamp)
                put("respiration_value", respiration)
                processRawData(this)
            }
            // With message time T and interval 60, the samples get T, T+60, T+120.
            mesgTimestamp += processingInterval
        }
    }
}
