/*
 * Converts enhanced BBI messages from one device into timestamped records. handle first skips
 * intervals that are not newer than the last one emitted, then walks the remaining packed values,
 * advancing a running timestamp by each value's 14-bit interval. Each kept value becomes a reading
 * with high or low confidence, or a gap. Unless silent is set, it goes to processData as a filled
 * log item, and it always goes to processRawData as a keyed row. The running timestamp persists in
 * lastTimestamp across calls, which is how overlap between messages is trimmed.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.EnhancedBBIStatus
import com.garmin.health.customlog.LoggedEnhancedBBIData
import java.util.concurrent.atomic.AtomicLong

/**
 * Listener that handles enhanced BBI messages.
 */
internal class EnhancedBbiDataWriter(
    private val deviceIdentifier: String,
    private val silent: Boolean
) : GenericStreamedDataProcessorListener<LoggedEnhancedBBIData>(), EnhancedBbiMessageListener {

    override fun getLogger(): org.slf4j.Logger = LOG

    override fun getTag(): String = deviceIdentifier

    override fun createItem() = LoggedEnhancedBBIData()

    /**
     * Timestamp in milliseconds of the newest interval emitted; it is kept across messages and
     * starts at Long.MIN_VALUE, so the first message skips nothing.
     */
    private val lastTimestamp = AtomicLong(Long.MIN_VALUE)

    override fun handle(event: ListenerEvent?) {
        event?.run {
            countMesg(this, timestamp.toUnixSeconds())
            // Start of the message in milliseconds, shifted by the device's offset; later values
            // add their intervals to this.
            var currentTimestamp = timestamp.toUnixMillis() + timeOffset
            val lastUpdated = lastTimestamp.get()
            // Determine start index offset
            var start = 0
            var i = start
            // Skip intervals that are not newer than the last recorded timestamp
            while (lastUpdated >= currentTimestamp && i < intervalCount) {
                // Example: with last 1000, start 900 and intervals 80 then 50, the time goes to
                // 980 and then 1030, so start becomes 2 and emission begins at index 2.
                currentTimestamp += (if (intervalCount > 0) intervals[i] else 0).toLong()
                start++
                i++
            }
            // Anchor for the first emitted value; later values add to it.
            lastTimestamp.set(currentTimestamp)

            for (valueNum in start until valueCount) {
                val unpacked = getValueAt(valueNum)
                // Example: 0x4320 gives state bit 0, confidence bit 1 and value 800, a
                // high-confidence reading.
                val bit15State = unpacked shr 15
                val bit14Confidence = (unpacked shr 14) and 0x01

                // The lower 14 bits hold the value
                val value = unpacked and 0x3FFF
                // A value with both flag bits set is neither logged nor used to advance the
                // timestamp.
                if (bit15State == 1 && bit14Confidence == 1) {
                    // Do nothing since we should not log this
                } else {
                    if (valueNum > start) {
                        // The first emitted value sits at the anchor itself; each following one is
                        // placed its own interval later.
                        lastTimestamp.addAndGet((getValueAt(valueNum) and 0x3FFF).toLong())
                    }
                    when (bit15State) {
                        0 -> {
                            // Regular value; bit 14 tells the confidence
                            if (!silent) {
                                val logged = objectRetriever().apply {
                                    StepDataStore.fillEnhancedBbiLog(
                                        this,
                                        getTag(),
                                        lastTimestamp.get(),
                                        value,
                                        if (bit14Confidence == 1) EnhancedBBIStatus.HIGH_CONFIDENCE.ordinal
                                        else EnhancedBBIStatus.LOW_CONFIDENCE.ordinal
                                    )
                                }
                                processData.invoke(logged)
                            }
                            // The raw row is written whether or not silent is set.
                            contentRetriever().apply {
                                put("mac_address", getTag())
                                put("unix_timestamp", lastTimestamp.get())
                                put("time", value)
                                put(
                                    "status_value",
                                    if (bit14Confidence == 1) EnhancedBBIStatus.HIGH_CONFIDENCE.ordinal
                                    else EnhancedBBIStatus.LOW_CONFIDENCE.ordinal
                                )

                                processRawData.invoke(this)
                            }
                        }
                        // For a gap the lower bits still go into time, and the status is GAP
                        // regardless of bit 14.
                        1 -> {
                            // A break in data transmission; record it as a gap
                            if (!silent) {
                                val logged = objectRetriever().apply {
                                    StepDataStore.fillEnhancedBbiLog(
                                        this,
                                        getTag(),
                                        lastTimestamp.get(),
                                        value,
                                        EnhancedBBIStatus.GAP.ordinal
                                    )
                                }
                                processData.invoke(logged)
                            }

                            contentRetriever().apply {
                                put("mac_address", getTag())
                                put("unix_timestamp", lastTimestamp.get())
                                put("time", value)
                                put("status_value", EnhancedBBIStatus.GAP.ordinal)

                                processRawData.invoke(this)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        private val LOG: org.slf4j.Logger = LoggerRegistry.getLogger(EnhancedBbiDataWriter::class.java.simpleName)
    }
}
