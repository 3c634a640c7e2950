/*
 * Bundles a device's display info, connection state and battery level into one immutable value.
 */
package app.elnoro.stream

import app.model.WearableConnectionState
import app.model.DeviceDisplayInfo

data class GarminDeviceState(
    val deviceDisplayInfo: DeviceDisplayInfo,
    val connectionStatus: WearableConnectionState,
    val battery: Float
)
