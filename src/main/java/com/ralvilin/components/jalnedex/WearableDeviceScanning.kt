/*
 * Declares only a contract: a Value of the scanning store's UiState for the screen to observe,
 * plus calls for scanning, pairing, retrying, troubleshooting and going back.
 */
package com.ralvilin.components.jalnedex

import com.arkivanov.decompose.value.Value

/** What the scanning screen reads and sends; WearableDeviceScanningComponent implements it. */
interface WearableDeviceScanning {
    val value: Value<WearableDeviceScanningStore.UiState>

    fun startScan()
    fun stopScan()
    fun cancelPairing()
    fun pairDevice(identifier: String)
    fun retryScan()
    fun dispatch(intent: WearableDeviceScanningStore.Intent)
    fun openTroubleshoot()
    fun goBack()

    /**
     * A second set of entry points named after the screen's clicks; clickSyncDevice takes the
     * scanned device as a String.
     */
    fun clickBack()
    fun clickQuit()
    fun clickRetry()
    fun clickSyncDevice(scannedDevice: String)
    fun clickPairDevice()
    fun clickTroubleshoot()
    fun handleIntent(intent: WearableDeviceScanningStore.Intent)
}
