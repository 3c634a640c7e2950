/*
 * Sets up a Robolectric Bluetooth adapter with permissions granted, location on and one remote
 * device, queues two scan results for that device in the shadow LE scanner, then runs BleScanner
 * with a handler that collects each reported device. The main looper is advanced in steps with
 * short real sleeps until the handler is cleared and the reported serials are compared.
 */
package elnoro.connection

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.location.LocationManager
import android.os.Looper
import connection.device.ElnoroScannedDevice
import elnoro.rx.RealTimeResultMarker
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The sensor scan over the platform's BLE scanner. */
@RunWith(RobolectricTestRunner::class)
class BleScannerTest {

    /** A sensor that advertises again during the scan is reported once. */
    @Test
    fun aSensorAdvertisingTwiceIsReportedOnce() {
        // The BLE client is a process singleton bound to the first app.
        RealTimeResultMarker::class.java.getDeclaredField("bleClient").apply { isAccessible = true }.set(RealTimeResultMarker.Instance, null)
        val app = RuntimeEnvironment.getApplication()
        // Scanning permissions and fine location are granted before the adapter is enabled.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        adapter.enable()
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setLocationEnabled(true)
        val device = adapter.getRemoteDevice("0C:8C:DC:12:34:56")
        // The device's own name matches the name carried in its advertising record.
        shadowOf(device).setName("Elnoro 203692180566")
        // The record's first byte is the length of what follows it: one type byte plus the name's
        // bytes, so the 19 bytes of this name give 20.
        val name = "Elnoro 203692180566".toByteArray()
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java)
            .invoke(null, byteArrayOf((name.size + 1).toByte(), 0x09) + name) as ScanRecord
        // The same device and record are queued twice, with a different signal strength and
        // timestamp each time.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record, -60, 0L))
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record, -58, 1L))

        val scanned = mutableListOf<ElnoroScannedDevice>()
        val scanner = BleScanner(app)
        scanner.setHandler { scanned += it }
        // Twenty steps of 100 ms looper time and 20 ms real time: 2 s on the main looper, and at
        // least 400 ms for work on other threads.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        scanner.clearHandler()
        // The expected serial is the digit part of the advertised name, and the list must hold it
        // exactly once.
        assertEquals(listOf("203692180566"), scanned.map { it.serial })
    }
}
