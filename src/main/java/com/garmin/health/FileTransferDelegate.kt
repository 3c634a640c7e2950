package com.garmin.health

/**
 * The app's view of a transfer configuration: whether transfers and uploads are possible now,
 * whether a transfer may be delayed, and how a device sync is scheduled.
 */
interface FileTransferDelegate {
    fun isEnabled(): Boolean

    val isUploadAvailable: Boolean

    fun isDelayAllowed(): Boolean

    suspend fun scheduleSync(device: DeviceInfo, isManual: Boolean)
}
