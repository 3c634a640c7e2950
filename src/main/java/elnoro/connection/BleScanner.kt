/*
 * Scans for Bluetooth LE devices with the shared RealTimeResultMarker client and passes each
 * device whose advertised name starts with "Elnoro" to a caller-supplied callback, once per scan.
 * setHandler starts a scan and keeps its subscription in a CompositeDisposable, and clearHandler
 * disposes it to stop that scan. The constructor initializes the marker before any scan can read
 * bleClient.
 */
package elnoro.connection

import elnoro.rx.RealTimeResultMarker
import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import connection.device.ElnoroScannedDevice
import logging.AppLogger
import sensor.SensorCallback
import com.polidea.rxandroidble2.RxBleDevice

class BleScanner(val context: Context) : SensorCallback {

    init {
        RealTimeResultMarker.Instance.initialize(context)
    }

    private var scanningSubscriptions: CompositeDisposable? = null
    override fun setHandler(callback: (deviceScanned: ElnoroScannedDevice) -> Unit) {
        // Each call replaces the field with a new container, so clearHandler disposes only the
        // subscription of the most recent scan.
        scanningSubscriptions = CompositeDisposable()
        // Per scan, so a new scan reports the devices an earlier one found, and scans do not share it.
        val discoveredDevices = mutableListOf<RxBleDevice>()
        scanningSubscriptions!!.add(
            RealTimeResultMarker.Instance.bleClient
                .scanBleDevices(
                    ScanSettings.Builder()
                        .setScanMode(1)
                        .setCallbackType(1)
                        .build(),
                    ScanFilter.Builder()
                        .build())
                .subscribe(
                    {
                        AppLogger.debug("SCANNED: ${it.bleDevice.name} rssi: ${it.rssi} ${it.bleDevice.macAddress}")
                        val elnoroDevice = it.bleDevice
                        // Unnamed devices are skipped; the prefix is stripped and trimmed, so
                        // "Elnoro 123456" is reported as "123456".
                        elnoroDevice.name?.let { name ->
                            if (name.startsWith("Elnoro") && !discoveredDevices.contains(elnoroDevice)) {
                                discoveredDevices.add(elnoroDevice)
                                callback(
                                    ElnoroScannedDevice(
                                        name.removePrefix("Elnoro").trim(),
                                        elnoroDevice.macAddress,
                                        it.rssi
                                    )
                                )
                            }
                        }
                    },
                    {
                        // Errors are only logged, and an Rx error ends the stream, so no more
                        // devices arrive until setHandler is called again.
                        it.localizedMessage?.let { message -> AppLogger.debug(message) }
                    }
                )
        )
    }

    override fun clearHandler() {
        // This does nothing if setHandler was never called.
        scanningSubscriptions?.dispose()
    }


}
