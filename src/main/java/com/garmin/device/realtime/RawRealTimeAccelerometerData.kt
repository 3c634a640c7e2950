/*
 * Holds one decoded accelerometer payload: its arrival time, sampling-rate and g-value fields, the
 * millisecond counter, and the raw readings array. Equality and hashing are written by hand
 * because a data class compares array properties by reference, so here the samples are compared
 * and hashed by content.
 */
package com.garmin.device.realtime

import java.time.OffsetDateTime

data class RawRealTimeAccelerometerData(
    val sampleDate: OffsetDateTime,
    val samplingRate: UByte,
    val gValue: UByte,
    val milliseconds: UShort,
    val samples: ShortArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RawRealTimeAccelerometerData

        if (sampleDate != other.sampleDate) return false
        if (samplingRate != other.samplingRate) return false
        if (gValue != other.gValue) return false
        if (milliseconds != other.milliseconds) return false
        if (!samples.contentEquals(other.samples)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sampleDate.hashCode()
        result = 31 * result + samplingRate.hashCode()
        result = 31 * result + gValue.hashCode()
        result = 31 * result + milliseconds.hashCode()
        result = 31 * result + samples.contentHashCode()
        return result
    }
}
