package com.garmin.health

/**
 * Interface for listening to transfer events during a sync.
 */
internal interface TransferListener : BatchTransferListener {
    /**
     * Called to notify of a file transfer status update.
     */
    fun onDeviceUpdate(
        currentDevice: DeviceInfo,
        deviceType: String,
        status: DownloadStatus,
    )

    /**
     * Empty default bodies, so implementers only override the callbacks they need.
     */
    override fun onStateChanged(progress: BatchProgress) {}

    override fun onError(status: BatchTransferEventDetails) {}

    /**
     * Called to notify of a change in a specific device.
     */
    fun onDeviceChanged(device: DeviceInfo) {}

}
