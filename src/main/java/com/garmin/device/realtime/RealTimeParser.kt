package com.garmin.device.realtime

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.abs

object RealTimeParser {

    private var accelerometerState = AccelerometerState(0.001, 0.001, 0.05)

    private fun accelerometerDataUpdated(data: RawRealTimeAccelerometerData): RealTimeAccelerometer? {
        accelerometerState.update(data.samplingRate)

        val previousSample: RawRealTimeAccelerometerData? = accelerometerState.previousSample
        var timestamp: OffsetDateTime? = accelerometerState.timestamp

        // The first payload, or the first after a reset, only seeds the state and yields no
        // samples.
        if (previousSample == null || timestamp == null) {
            accelerometerState.reset(data)
            return null
        }

        // This check runs after seeding, so a malformed first payload still becomes the reference.
        // Later malformed payloads leave the state untouched.
        if (data.samples.size != 3 * 3) {
            println("There should be exactly (3 * 3) values in the " +
                "accelerometer array, not (${data.samples.size})")
            return null
        }

        // Calculate the time difference between the most recent sample set and the current one,
        // adjusting for the millisecond counter wrapping around.
        val bufferSpan = 8191
        var millisecondsSinceLastPayload = data.milliseconds.toDouble() - previousSample.milliseconds.toDouble()
        // The counter wraps at 8191. With previous 8000 and current 100, the gap is 100 - 8000 +
        // 8191 = 291 ms.
        if (millisecondsSinceLastPayload < 0) millisecondsSinceLastPayload += bufferSpan

        // Establish a threshold for the gap between payloads beyond which we reset and realign
        // the accelerometer state.
        val thresholdIntervalForReset = 2 * 1 * 1000
        // Gaps of 2000 ms or more reseed the state and yield no samples.
        if (abs(millisecondsSinceLastPayload) >= thresholdIntervalForReset) {
            accelerometerState.reset(data)
            return null
        }

        // Filter the error between the time elapsed in the previous sample set at the device level
        // and the sample date of this payload
        val expectedTimeInDevice = timestamp.plus(millisecondsSinceLastPayload.toLong(), ChronoUnit.MILLIS)
        // The error is taken in nanoseconds, so sub-second errors reach the filter as
        // fractional seconds.
        val deviceClockError: Double = Duration.between(expectedTimeInDevice, data.sampleDate).toNanos() / 1_000_000_000.0

        // The clock error is low-pass filtered and fed to a proportional controller, which nudges
        // the payload duration so the sample timestamps stay aligned with the payload sample dates.
        val accelerometerAdjustment = accelerometerState.filterWithLowPass(deviceClockError)
        // For example, an adjustment of 0.000001 s becomes 0.001 ms, and times 0.05 that is
        // 0.00005 ms subtracted from the gap.
        millisecondsSinceLastPayload -= accelerometerState.proportionalControllerCoefficient * (accelerometerAdjustment * 1000)

        // Update the correctly adjusted timestamp and previous reading of the device, so our next
        // payload can be directly correlated to our current time.
        accelerometerState.previousSample = data
        // toLong truncates fractional milliseconds from the advance.
        accelerometerState.timestamp = timestamp.plus(millisecondsSinceLastPayload.toLong(), ChronoUnit.MILLIS)

        // Spread the payload duration evenly over the triplets of this payload to timestamp each one.
        val amountOfTimePerSample = (millisecondsSinceLastPayload / 3)

        val samples = mutableListOf<AccelerometerSample>()
        for (i in 0 until data.samples.size step 3) {
            val gf = 1.024
            // Dividing by 1.024 and truncating toward zero maps 1024 to 1000.
            val x = (data.samples[i].toFloat() / gf).toInt()
            val y = (data.samples[i + 1].toFloat() / gf).toInt()
            val z = (data.samples[i + 2].toFloat() / gf).toInt()

            timestamp = timestamp?.plus(amountOfTimePerSample.toLong(), ChronoUnit.MILLIS)

            samples.add(AccelerometerSample(x, y, z, timestamp))
        }

        return RealTimeAccelerometer(samples, data.gValue.toByte(), data.samplingRate.toByte())
    }

    fun processRealTimeData(type: RealTimeDataType?, data: ByteArray?): RealTimeResult? {
        if (type == null || data == null || data.size == 0) {
            return null
        }

        val result = RealTimeResult(type)

        try {
            when (type) {
                RealTimeDataType.STEPS -> result.steps = RealTimeSteps(data)
                RealTimeDataType.HEART_RATE_VARIABILITY -> result.heartRateVariability =
                    RealTimeHeartRateVariability(data)
                RealTimeDataType.CALORIES -> result.calories =
                    RealTimeCalories(data)
                RealTimeDataType.ASCENT -> result.setMeters(
                    RealTimeAscent(data))
                RealTimeDataType.INTENSITY_MINUTES -> result.intensityMinutes =
                    RealTimeIntensityMinutes(data)
                RealTimeDataType.HEART_RATE -> result.heartRate =
                    RealTimeHeartRate(data)
                RealTimeDataType.STRESS -> result.stress = RealTimeStress(data)
                RealTimeDataType.ACCELEROMETER -> {
                    // A null result, such as on a seeding payload, makes !! throw. The catch below
                    // turns that into a null result.
                    val accel = accelerometerDataUpdated(data.parseRawAccelPacket())!!
                    result.accelerometer = accel
                }
                RealTimeDataType.SPO2 -> result.spo2 = RealTimeSpo2(data)
                RealTimeDataType.RESPIRATION -> result.respiration =
                    RealTimeRespiration(data)
                RealTimeDataType.BODY_BATTERY -> result.bodyBattery = RealTimeBodyBattery(data)
                else -> {
                    // ignore
                }
            }
        } catch (ex: Exception) {
            // Any parse failure yields null, which handleMessage treats as no update.
            return null
        }

        return result
    }
}

fun ByteArray.parseRawAccelPacket(): RawRealTimeAccelerometerData {
    val buffer = ByteBuffer.wrap(this)
    buffer.order(ByteOrder.LITTLE_ENDIAN)

    val header = buffer.short.toUShort()
    val packetIndex = 0b0001_1111_1111_1111.toUShort() and header
    val subPacketIndex = (header and 0b1110_0000_0000_0000.toUShort()).shr(12)
    val range = (subPacketIndex + 2.toUShort()).toUByte()

    val accelReadings = ArrayList<Short>()

    val arr = ByteArray(3)
    val readingMask = 0b0000_1111_1111_1111.toUShort()
    val divisor = (16.toUByte() / (range / 2.toUByte())).toShort()

    // each 3-byte group packs two 12-bit readings
    for (index in 0 until 4) {
        buffer.get(arr)
        val bufferN = ByteBuffer.wrap(arr)
        bufferN.order(ByteOrder.LITTLE_ENDIAN)
        val firstAccelReading = (bufferN.getShort(0).toUShort() and readingMask).shl(4).toShort() / divisor
        accelReadings.add(firstAccelReading.toShort())
        val secondAccelReading = (bufferN.getShort(1).toUShort().shr(4) and readingMask).shl(4).toShort() / divisor
        accelReadings.add(secondAccelReading.toShort())
    }

    val lastShort = buffer.short.toUShort()
    val lastAccelReading = (lastShort and readingMask).shl(4).toShort() / divisor
    accelReadings.add(lastAccelReading.toShort())

    val remainderZ = lastShort.shr(12).toUByte()
    val timeRemainderMs = (remainderZ * 25.toUByte()).toUByte()

    return RawRealTimeAccelerometerData(
        OffsetDateTime.now(),
        timeRemainderMs,
        range,
        packetIndex,
        accelReadings.toShortArray()
    )
}

fun UShort.shl(bitCount: Int): UShort {
    return this.toUInt().shl(bitCount).toUShort()
}

fun UShort.shr(bitCount: Int): UShort {
    return this.toUInt().shr(bitCount).toUShort()
}
