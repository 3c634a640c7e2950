/*
 * Percentage of bytes sent for one device and transfer type, with previousPercent keeping the
 * value from falling below an earlier report.
 */
package com.garmin.health

import kotlin.math.roundToInt

data class BatchProgress(
    val device: DeviceInfo,
    val transferType: MessagePriority,
    val sentBytes: Long,
    val totalBytes: Long,
    var previousPercent: Float = 0f,
) {
    /**
     * Computed once, on first read. With totalBytes 0 it stays at previousPercent. For example, 30
     * of 100 bytes after an earlier 50% gives 0.3 × 50 = 15, which is raised to 50.
     */
    val percent by lazy {
        when {
            totalBytes == 0L -> previousPercent
            sentBytes >= totalBytes -> 100f
            sentBytes / totalBytes.toFloat() * 100f < previousPercent ->
                (sentBytes / totalBytes.toFloat() * (100f - previousPercent))
                    .coerceAtLeast(previousPercent)
                    .coerceAtMost(100f)
            else -> sentBytes / totalBytes.toFloat() * 100f
        }
    }

    override fun toString() =
        "BatchProgress(${device.describeDevice()}, $transferType, ${percent.roundToInt()}%, sentBytes=$sentBytes, totalBytes=$totalBytes, " +
            "previousPercent${previousPercent.roundToInt()}%)"
}
