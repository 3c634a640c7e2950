package com.garmin.health

/**
 * Listener for device events; every callback does nothing by default
 */
interface DeviceListener : TransferAgent {
    /**
     * Called when [device] has disconnected.
     */
    fun onDeviceDisconnected(device: ConnectedDeviceInfo) {}

    /**
     * Called when [device] has connected.
     */
    fun onDeviceConnected(device: ConnectedDeviceInfo) {}

    /**
     * Called when [device] is ready.
     */
    fun onDeviceReady(device: ConnectedDeviceInfo) {}

    /**
     * Called when [device] has been removed.
     */
    fun onDeviceRemoved(device: ConnectedDeviceInfo) {}

    /**
     * Called when [device] has been added.
     */
    fun onDeviceAdded(device: ConnectedDeviceInfo) {}
}
