package com.garmin.device.realtime

import java.time.OffsetDateTime

/**
 * Helper class for keeping state of previous accelerometer samples while processing a new batch
 * of real-time accelerometer data. This state includes the previous accelerometer sample, its
 * timestamp, the accelerometer sampling rate, and the previous filter error associated with the
 * low-pass filter given the proportional controller coefficient provided.
 *
 * @param maxErrorPerFilterPass specifies the maximum error, in seconds, taken into account by each
 * low-pass filter pass
 * @param filterResponsivenessFactor specifies the responsiveness of the filter, a larger value will
 * react to jitter but a small value will continuously correct single-second drift
 * @param proportionalControllerCoefficient specifies the coefficient of the proportional controller
 * for maintaining the accelerometer sample timestamps in sync with the device clock
 */
class AccelerometerState(private val maxErrorPerFilterPass: Double,
                         private val filterResponsivenessFactor: Double,
                         val proportionalControllerCoefficient: Double) {

    var previousSample: RawRealTimeAccelerometerData? = null
    var timestamp: OffsetDateTime? = null
    private var samplingRate: UByte = 0u
    private var previousFilterError: Double = 0.00

    init {
        this.samplingRate = AccelerometerSamplingRate.TWENTY_FIVE_HERTZ.value.toUByte()
        update(this.samplingRate)
    }

    /**
     * Simple low-pass filter for the current error in seconds between the device sample time and
     * system sample time.
     */
    fun filterWithLowPass(error: Double): Double {
        // Clamping caps how far a single outlier can pull the filter. With the parser's value of
        // 0.001, any error larger than one millisecond counts as exactly 0.001 s.
        val boundedError = error.coerceIn(-this.maxErrorPerFilterPass, this.maxErrorPerFilterPass)
        val distanceFromPreviousError = boundedError - this.previousFilterError
        val adjustmentScalar = this.filterResponsivenessFactor * distanceFromPreviousError
        // Each pass moves the filter by a fraction filterResponsivenessFactor of the remaining
        // gap. With factor 0.001, previous 0 and bounded error 0.001, the new value is 0.000001.
        this.previousFilterError += adjustmentScalar
        return this.previousFilterError
    }

    /**
     * Reset this accelerometer state with the provided reference sample, clear the previous
     * sample filter error, and take the timestamp from that sample.
     */
    fun reset(previousSample: RawRealTimeAccelerometerData? = null) {
        this.previousSample = previousSample
        this.timestamp = previousSample?.sampleDate
        // Clearing the filter error keeps drift from the previous stream out of the newly seeded
        // one.
        this.previousFilterError = 0.00
    }

    fun update(samplingRate: UByte) {
        // A zero rate leaves the previously stored rate in place, so the 25 Hz default set in init
        // survives zero readings.
        if (samplingRate <= 0u) {
            println("Realtime accelerometer sampling rate was (" +
                    "$samplingRate). This may indicate that a buffer underrun has occurred")
            return
        } else this.samplingRate = samplingRate
    }
}
