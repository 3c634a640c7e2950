/*
 * Turns each SkinTemperatureMesg into one record per value, spacing the records processingInterval
 * seconds apart from the message timestamp. Each value is always sent as raw content through
 * processRawData. Only when persist is false is it also filled into a LoggedSkinTemperatureData
 * and passed to processData.
 */
package com.garmin.health

import com.garmin.health.customlog.LoggedSkinTemperatureData
import com.garmin.health.customlog.Validity
import org.slf4j.Logger

class SkinTemperatureLogWriter(private val deviceIdentifier: String, private val persist: Boolean): GenericStreamedDataProcessorListener<LoggedSkinTemperatureData>(), SkinTemperatureListener {
    companion object {
        private val logger = LoggerRegistry.getLogger(SkinTemperatureLogWriter::class.java.simpleName)
    }

    override fun onSyncEvent(mesg: SkinTemperatureMesg) {
        countMesg(mesg, mesg.timestamp.toUnixSeconds())
        val startTimeStamp = mesg.timestamp
        val processingInterval = mesg.processingInterval.toInt()
        // The message is counted before this check. Messages whose interval equals the protocol
        // constant produce no records.
        if (FitProtocolConstants.PROCESSING_INTERVAL != null && processingInterval == FitProtocolConstants.PROCESSING_INTERVAL) {
            return
        }
        var timestamp = startTimeStamp.toUnixSeconds()
        for (temperature in mesg.value) {
            // Values from 65531 to 65535 inclusive are marked invalid but are still emitted.
            val validity = if (temperature >= 65531.0 && temperature <= 65535.0) {
                Validity.INVALID.value
            } else {
                Validity.VALID.value
            }

            if (!persist) {
                objectRetriever().let {
                    StepDataStore.fillSkinTemperatureLog(
                        it,
                        getTag(),
                        timestamp,
                        (Math.round(temperature * 10) / 10.0).toFloat(),
                        validity
                    )
                    processData(it)
                }
            }
            contentRetriever().let {
                it.put("mac_address", getTag())
                it.put("unix_timestamp", timestamp)
                it.put("temperature", temperature)
                it.put("status", validity)
                processRawData(it)
            }
            // With a start of 1000 and an interval of 60, the values get timestamps 1000, 1060 and
            // 1120.
            timestamp += processingInterval.toLong()
        }
    }


    override fun getTag(): String = deviceIdentifier
    override fun getLogger(): Logger = SkinTemperatureLogWriter.logger

    override fun createItem(): LoggedSkinTemperatureData {
        return LoggedSkinTemperatureData()
    }
}
