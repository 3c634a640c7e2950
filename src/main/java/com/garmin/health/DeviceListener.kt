package com.garmin.health

/**
 * Listener for device events; every callback does nothing by default
 */
interface DeviceListener : TransferAgent {
    /**
     * Called when [device] has disconnected.
     */
    fun onDeviceDisconnected(device: DeviceInfo3) {}

    /**
     * Called when [device] has connected.
     */
    fun onDeviceConnected(device: DeviceInfo3) {}

    /**
     * Called when [device] is ready.
     */
    fun onDeviceReady(device: DeviceInfo3) {}

    /**
     * Called when [device] has been removed.
     */
    fun onDeviceRemoved(device: DeviceInfo3) {}

    /**
     * Called when [device] has been added.
     */
    fun onDeviceAdded(device: DeviceInfo3) {}
}
