package com.garmin.health

/**
 * Listener for device events; every callback does nothing by default
 */
interface DeviceListener : TransferAgent {
    /**
     * Called when [device] has disconnected.
     */
    fun onDeviceDisconnected(device: DeviceInfo1) {}

    /**
     * Called when [device] has connected.
     */
    fun onDeviceConnected(device: DeviceInfo1) {}

    /**
     * Called when [device] is ready.
     */
    fun onDeviceReady(device: DeviceInfo1) {}

    /**
     * Called when [device] has been removed.
     */
    fun onDeviceRemoved2(device: DeviceInfo1) {}
}
