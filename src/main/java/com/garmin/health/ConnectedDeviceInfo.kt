package com.garmin.health

/**
 * A connected device as the GFDI handlers and the transfer code see it: the connection that names
 * it and what the device reported in its handshake.
 */
interface ConnectedDeviceInfo : DeviceInfo {
    /** Names the device's connection. */
    val connectionId: String

    /** The Bluetooth address of the device. */
    val macAddress: String

    /** Identifies the device to the transfer managers. */
    val identifier: String

    /** True when the device takes prioritised transfer requests (capability 90). */
    fun supportsPriorityRequests(): Boolean = capabilities.contains(90)
}
