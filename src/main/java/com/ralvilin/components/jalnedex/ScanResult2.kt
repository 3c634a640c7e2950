package com.ralvilin.components.jalnedex

import app.device.state.DeviceError

/**
 * Idle means no outcome yet; Scanned holds the found device, Failed the error.
 */
sealed interface ScanResult2 {

    object Idle : ScanResult2

    data class Scanned(val wearable: SetupDevice) : ScanResult2

    data class Failed(
        val error: DeviceError,
    ) : ScanResult2

}
