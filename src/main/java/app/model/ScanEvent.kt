/*
 * Scan outcomes: idle, a failure carrying a DeviceError, or one scanned device's info.
 */
package app.model

import app.device.state.DeviceError

sealed interface ScanEvent
{
    object Idle : ScanEvent

    data class DidFail (val error: DeviceError): ScanEvent
    data class DidScan (val scannedDeviceInfo: ScannedDeviceInfo): ScanEvent
}
