package app.elnoro.stream

import app.model.ConnectionState2
import app.model.DeviceDisplayInfo

/**
 * Holds one device's display info, connection status and battery level.
 */
data class GarminDeviceState(
    val deviceDisplayInfo: DeviceDisplayInfo,
    val connectionStatus: ConnectionState2,
    val battery: Float
)
