/*
 * Turns accelerometer sample messages into timestamped batches, each sent to StepDataStore unless
 * silent and handed to processRawData as a field map. onEvent holds the previous message and a
 * millisecond clock. The tick gap to each new message decides whether the held message is written
 * with its own gap or with the running average. Rollovers, long gaps and a pending HsaEvent time
 * flush the held message and restart the segment. onMessage only records that pending time, and
 * logSummary flushes the last held message.
 */
package com.garmin.health

import com.garmin.health.customlog.LoggedAccelerometerData

internal class AccelerometerDataWriter(
    private val deviceIdentifier: String,
    private val silent: Boolean
) :
    GenericStreamedDataProcessorListener<LoggedAccelerometerData>(), AccelerometerSampleMessageListener,
    HsaEventListener {

    companion object {
        private val LOG = LoggerRegistry.getLogger(AccelerometerDataWriter::class.java.simpleName)

        private const val MIN_INTERVAL_SECONDS = 1.5
        private const val ROLLOVER_THRESHOLD = 1310710e2f
    }

    override fun getTag(): String = deviceIdentifier

    override fun getLogger(): org.slf4j.Logger = LOG

    override fun createItem(): LoggedAccelerometerData = LoggedAccelerometerData()

    /**
     * previousMesg is written one step late: its batch goes out only once the next message shows
     * the gap that follows it.
     */
    private var previousMesg: AccelerometerSampleMessage? = null
    private var accumulatedTicks: Long = 0
    private var sampleCount: Long = 0
    private var lastTimestamp: Double? = null
    private var pendingTimestamp: Double? = null

    /**
     * Integer mean of the accumulated short tick gaps; startSegment never resets these totals, so
     * the mean spans every segment since construction.
     */
    private val averageIntervalMs: Int?
        get() = if (sampleCount > 0) (accumulatedTicks / sampleCount).toInt() else null

    override fun logSummary() {
        super.logSummary()
        val prev = previousMesg ?: return
        val avg = averageIntervalMs ?: return
        writeBatch(avg, prev)
    }

    // Ticks between two 32-bit counter values, allowing for wrap-around
    private fun ticksBetween(a: Long, b: Long): Long = if (a <= b) b - a else b + (0x100000000L - a)

    private fun startSegment(mesg: AccelerometerSampleMessage) {
        previousMesg = mesg
        lastTimestamp = mesg.timestamp.toUnixMillis().toDouble()
    }

    private fun isLongInterval(seconds: Double): Boolean = seconds > MIN_INTERVAL_SECONDS

    /**
     * True when the current time is at least ROLLOVER_THRESHOLD ms past the held message's time;
     * onEvent then flushes and restarts instead of measuring ticks.
     */
    private fun isRollover(previousMs: Double, currentMs: Double): Boolean = (currentMs - previousMs >= ROLLOVER_THRESHOLD)

    override fun onMessage(mesg: HsaEventMesg) {
        countMesg(mesg, mesg.timestamp.toUnixSeconds())

        // A message index of 0 marks a boundary: the first sample at or after this time flushes
        // the held message and starts a new segment.
        if (mesg.messageIndex?.toInt() == 0)
            pendingTimestamp = mesg.timestamp.toUnixMillis().toDouble()
    }

    @Synchronized
    override fun onEvent(nextMesg: AccelerometerSampleMessage) {
        countMesg(nextMesg, nextMesg.timestamp.toUnixSeconds())
        // Samples without a tick count are counted but otherwise ignored, and the held message
        // stays unchanged.
        if (nextMesg.timestamp32k == null) return

        val currentMs = nextMesg.timestamp.toUnixMillis().toDouble()

        if (lastTimestamp == null || previousMesg == null) {
            startSegment(nextMesg)
            return
        }

        val pending = pendingTimestamp
        if (pending != null && pending <= currentMs) {
            averageIntervalMs?.let { writeBatch(it, previousMesg ?: return) }
            pendingTimestamp = null
            startSegment(nextMesg)
            return
        }

        val prevDevice = previousMesg?.timestamp ?: return
        val prevServiceMs = prevDevice.toUnixMillis().toDouble()
        if (isRollover(prevServiceMs, currentMs)) {
            averageIntervalMs?.let { writeBatch(it, previousMesg ?: return) }
            startSegment(nextMesg)
            return
        }

        val previousTimestamp32k = previousMesg?.timestamp32k?.toLong() ?: return
        // Counter wrap is handled: going from 4294967280 to 16 gives 16 + (4294967296 −
        // 4294967280) = 32 ticks.
        val runTicks = ticksBetween(previousTimestamp32k, nextMesg.timestamp32k.toLong())
        // Ticks become seconds at 32768 per second. A gap of 16384 ticks is 0.5 s, so it is
        // written as-is and added to the average. A gap of 65536 ticks is 2 s, over the 1.5 s
        // limit, so the average is written instead and this gap is left out of it.
        val intervalSec = runTicks / 32768.0

        if (isLongInterval(intervalSec)) {
            averageIntervalMs?.let { writeBatch(it, previousMesg ?: return) }
        } else {
            writeBatch(runTicks.toInt(), previousMesg ?: return)
            sampleCount++
            accumulatedTicks += runTicks
        }

        // The clock advances by the tick gap rather than by the message's own timestamp, and long
        // gaps are added as well.
        lastTimestamp = (lastTimestamp ?: return) + (intervalSec * 1000)
        previousMesg = nextMesg
    }

    private fun writeBatch(intervalValue: Int, mesg: AccelerometerSampleMessage) {
        if (lastTimestamp == null) return

        val arr = arrayOf(
            Array(mesg.xCount()) { mesg.x(it) },
            Array(mesg.yCount()) { mesg.y(it) },
            Array(mesg.zCount()) { mesg.z(it) }
        )
        // The time is split into whole milliseconds and a fraction; for example, 1000.75 gives
        // 1000 and 0.75.
        val timestamp = lastTimestamp?.toLong() ?: return
        val remainder = ((lastTimestamp ?: return) - timestamp)

        if (!silent) StepDataStore.streamAccelerometerLog(objectRetriever, processData, getTag(), timestamp, remainder, intervalValue, arr)

        com.google.gson.Gson().run {
            contentRetriever.invoke().apply {
                put("mac_address", getTag())
                put("unix_timestamp_ms", timestamp)
                put("micro_fractional", remainder)
                put("interval_value", intervalValue)
                put("accel_array_json", toJson(arr))
            }.run(processRawData::invoke)
        }
    }
}
