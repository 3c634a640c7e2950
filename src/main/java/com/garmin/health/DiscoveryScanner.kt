/*
 * Runs a Bluetooth LE scan for one listener at a time and turns raw scan results into device
 * descriptors. connect stores the criteria and listener under the object's lock, then starts the
 * platform scan with the criteria's filters and scan mode. disconnect stops the scan and clears
 * the listener. Each result is parsed in its own coroutine and delivered only if the same listener
 * and criteria are still set, while scan failures go straight to the current listener.
 */
package com.garmin.health

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import com.garmin.device.discovery.DiscoveredDevice
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The parse function is injectable, and a null return from it drops that scan result.
 */
internal class DiscoveryScanner(
    private val parseScanResultFunc: (ScanResult, DiscoveryCriteria) -> DeviceDescriptor? = DiscoveredDevice.FACTORY::fromScanResult,
) : BleScanner {
    override fun getScanCallback() = parseScanResultFunc

    /**
     * SupervisorJob keeps one failing parse coroutine from cancelling the scope and the results
     * that follow.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("DiscoveryScanner"))
    private var criteria: DiscoveryCriteria? = null
    private var callback: DeviceDiscoveryListener? = null
    private val scannerCallback = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            val error = DiscoveryFailure.fromOsCode(errorCode)
            log.error("onScanFailed: Error: $error - $errorCode")

            callback?.onFailure(error)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            if (result == null) return

            // Parsing runs off the scan callback thread. The callback and criteria are read
            // together when the coroutine runs and checked again before delivery, so a result
            // that arrives after disconnect or a new connect is dropped.
            scope.launch(Dispatchers.Default) {
                val (listener, discoveryCriteria) = synchronized(this@DiscoveryScanner) { callback to criteria }
                if (listener == null || discoveryCriteria == null) return@launch
                val device = parseScanResultFunc(result, discoveryCriteria) ?: return@launch
                val current = synchronized(this@DiscoveryScanner) {
                    // Reference equality: after disconnect, or after a connect with a new criteria
                    // object even if equal in content, this is false and the parsed device is
                    // discarded.
                    callback === listener && criteria === discoveryCriteria
                }
                if (current) listener.onResult(device)
            }
        }
    }

    private var scanner: CompatBluetoothLeScanner? = null

    override fun connect(criteria: DiscoveryCriteria, callback: DeviceDiscoveryListener) {
        log.debug("startScan")

        synchronized(this) {
            this.criteria = criteria
            this.callback = callback
        }

        // With no default adapter or LE scanner, no scan starts and the listener gets
        // DISCOVERY_PRE_REQS_NOT_MET_BT, though the listener and criteria stay stored.
        getScanner()?.let { scanner ->
            val filters = criteria.nativeFilters
            val settings = ScanSettings.Builder()
                .setScanMode(criteria.scanMode)
                .build()

            scanner.startScan(filters, settings, scannerCallback)
        } ?: callback.onFailure(DiscoveryFailure.DISCOVERY_PRE_REQS_NOT_MET_BT)
    }

    override fun disconnect() {
        log.debug("stopScan")

        getScanner()?.stopScan(scannerCallback)
        // Only the listener is cleared, which is enough for pending parse coroutines to drop their
        // results; the criteria stay until the next connect.
        synchronized(this) { callback = null }
    }

    /**
     * A null result is not cached, so the adapter is asked again on the next call.
     */
    @Synchronized
    private fun getScanner(): CompatBluetoothLeScanner? =
        scanner ?: BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.let {
            CompatBluetoothLeScanner(it).also { compatScanner ->
                scanner = compatScanner
            }
        } ?: null.also {
            log.warn("Unable to getScanner")
        }

    companion object {
        private val log = org.slf4j.LoggerFactory.getLogger("DISC#DiscoveryScanner")
    }
}
