/*
 * Collects the sensor scan inside a store executor and writes the newest Elnoro device it sees
 * into the store's State. Results that are not a scanned Elnoro device are skipped.
 */
package develop.store

import app.elnoro.stream.NativeElnoroService
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.ralvilin.components.jalnedex.WearableScanResult
import com.ralvilin.components.jalnedex.SetupDevice
import connection.device.ElnoroScannedDevice

/**
 * Scans until the coroutine is cancelled; each sensor found replaces the scanned device in State.
 */
internal suspend fun scanStartCoroutine(
    scope: CoroutineExecutorScope<DeviceDevelopStore.State, DeviceDevelopStore.State, Nothing, Unit>,
    elnoroService: NativeElnoroService,
) {
    elnoroService.scanWearable().collect { result ->
        val device = (result as? WearableScanResult.Scanned)?.wearable as? SetupDevice.Elnoro ?: return@collect
        // Each dispatch sends a copy of the current State with only scannedDevice changed, so a
        // later scan result overwrites an earlier one.
        scope.dispatch(scope.state().copy(scannedDevice = ElnoroScannedDevice(device.serial, device.identifier)))
    }
}
