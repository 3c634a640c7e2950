package com.garmin.health.database.dtos

/**
 * One x/y/z sample of a [RawAccelerometerLog]: its time in whole epoch milliseconds plus the
 * fraction of a millisecond, and the value of each axis (null where the axis has no sample).
 */
data class RawAccelerometerSample(
    val timestampMs: Long,
    val millisecondFraction: Double,
    val x: Float?,
    val y: Float?,
    val z: Float?
)
