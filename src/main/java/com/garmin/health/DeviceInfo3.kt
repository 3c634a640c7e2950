package com.garmin.health

/**
 * A connected device as the GFDI handlers and the transfer code see it: the connection that names
 * it and what the device reported in its handshake.
 */
interface DeviceInfo3 {
    /** Names the device's connection. */
    val connectionId: String

    /** Name of the device for logs and for sharing with other APIs. */
    val displayName: String

    val unitId: Long

    val productNumber: Int

    val softwareVersion2: Int

    /** Human readable model name. */
    val modelName: String

    /** The Bluetooth address of the device. */
    val macAddress: String

    /** Identifies the device to the transfer managers. */
    val identifier: String

    /** The ids of the capabilities the device supports. */
    val capabilities: Set<Int>

    /** True when the device takes prioritised transfer requests (capability 90). */
    fun supportsPriorityRequests(): Boolean = capabilities.contains(90)
}
