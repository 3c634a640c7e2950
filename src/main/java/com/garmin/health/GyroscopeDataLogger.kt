/*
 * Handles gyroscope data messages for one device. Each message is counted first. When it carries a
 * timestamp, every X, Y and Z sample is rounded to two decimals and packed as [[X],[Y],[Z]].
 * Unless suppressRecord is set, that array is streamed to StepDataStore. A ContentValues row
 * holding the same values as JSON is then always passed to processRawData.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedGyroscopeData

/**
 * When suppressRecord is true, the StepDataStore stream is skipped, but the raw ContentValues row
 * is still emitted.
 */
internal class GyroscopeDataLogger(private val deviceIdentifier: String, private val suppressRecord: Boolean) :
    GenericStreamedDataProcessorListener<LoggedGyroscopeData>(), GyroscopeMessageListener {

    companion object {
        private val logger = LoggerRegistry.getLogger(GyroscopeDataLogger::class.java.simpleName)
    }

    private val gyroScale = 32768.0

    override fun getTag(): String {
        return deviceIdentifier
    }

    override fun getLogger(): org.slf4j.Logger {
        return logger
    }

    override fun createItem(): LoggedGyroscopeData {
        return LoggedGyroscopeData()
    }

    override fun writeMessage(mesg: HsaGyroDataMessage) {
        // Counting uses Unix seconds and happens even when the timestamp is null.
        val timestamp = mesg.getTimestamp()?.toUnixSeconds()
        countMesg(mesg, timestamp)

        val unixTimestamp = mesg.getTimestamp()
        val intervalValue = mesg.getIntervalValue()

        // A message without a timestamp is only counted and produces no output.
        if (unixTimestamp != null) {
            // Fails fast when the scale value is missing
            mesg.getScale().toLong()

            // Extract arrays of value from the mesg platform object and format them into a multidimensional array
            // where the order is as follows: [[XAxis],[YAxis],[ZAxis]]. Final item is packed into a JSON string for raw logging
            val unixTimestampMs = unixTimestamp.toUnixMillis()

            // Each array is sized from its axis count and every slot is filled, so no nulls
            // remain. For example, 1.23456 becomes 123.456, rounds to 123, and ends as 1.23.
            val newXValues = arrayOfNulls<Float>(mesg.getNumXValues())
            for (i in 0 until mesg.getNumXValues()) {
                val newX = Math.round(mesg.getXValue(i).toFloat() * 100f) / 100f
                newXValues[i] = newX
            }

            val newYValues = arrayOfNulls<Float>(mesg.getNumYValues())
            for (i in 0 until mesg.getNumYValues()) {
                val newY = Math.round(mesg.getYValue(i).toFloat() * 100f) / 100f
                newYValues[i] = newY
            }

            val newZValues = arrayOfNulls<Float>(mesg.getNumZValues())
            for (i in 0 until mesg.getNumZValues()) {
                val newZ = Math.round(mesg.getZValue(i).toFloat() * 100f) / 100f
                newZValues[i] = newZ
            }

            // The axes may differ in length. Gson writes them as, for example,
            // [[1.23],[0.5,0.1],[]].
            val mesgValues: Array<Array<Float?>> = arrayOf(newXValues, newYValues, newZValues)
            val jsonValue = com.google.gson.Gson().toJson(mesgValues)

            if (!suppressRecord) {
                StepDataStore.streamGyroscopeLog(
                    objectRetriever,
                    processData,
                    getTag(),
                    unixTimestampMs,
                    intervalValue!!.toInt(),
                    mesgValues
                )
            }

            // The row comes from contentRetriever, and the cast requires that it is a
            // ContentValues.
            val contentValues = contentRetriever() as ContentValues

            contentValues.put("mac_address", getTag())
            contentValues.put("unix_timestamp_ms", unixTimestampMs)
            // Here the interval may be null, and in that case a null is stored in the row.
            contentValues.put("interval_value", intervalValue)
            contentValues.put("gyro_array_json", jsonValue)

            // This runs whether or not suppressRecord is set.
            processRawData.invoke(contentValues)
        }
    }
}
