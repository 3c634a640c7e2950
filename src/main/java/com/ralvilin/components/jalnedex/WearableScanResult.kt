/*
 * Represents a wearable scan result as idle, a scanned SetupDevice, or a failure carrying a
 * DeviceError.
 */
package com.ralvilin.components.jalnedex

import app.device.state.DeviceError

sealed interface WearableScanResult {

    object Idle : WearableScanResult

    data class Scanned(val wearable: SetupDevice) : WearableScanResult

    data class Failed(
        val error: DeviceError,
    ) : WearableScanResult

}
