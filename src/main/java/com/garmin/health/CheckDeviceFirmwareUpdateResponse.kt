/*
 * Holds a device's id, queue-message flags and optional JSON text.
 */
package com.garmin.health

data class CheckDeviceFirmwareUpdateResponse(
    val deviceId: Long,
    val messageExistInQueue:Boolean,
    val messageAddedInQueue:Boolean,
    val json: String?
)
