/*
 * Checks that starting and then stopping a scan leaves no strong reference to the ScanCallback. A
 * weak reference to the callback is watched while garbage collection is requested.
 */
package com.garmin.health

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanSettings
import java.lang.ref.WeakReference
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A scan that was started and stopped keeps nothing of its caller. */
@RunWith(RobolectricTestRunner::class)
class CompatBluetoothLeScannerTest {

    @Test
    fun aStoppedScanReleasesItsCallback() {
        val scanner = CompatBluetoothLeScanner(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        val callback = startAndStop(scanner)
        // System.gc only requests a collection, so the loop asks up to 20 times, 50 ms apart, and
        // stops once the callback is gone.
        for (i in 1..20) {
            if (callback.get() == null) break
            System.gc()
            Thread.sleep(50)
        }
        assertNull(callback.get())
    }

    /**
     * The callback is created here, so only the returned weak reference leaves this function.
     */
    private fun startAndStop(scanner: CompatBluetoothLeScanner): WeakReference<ScanCallback> {
        val callback = object : ScanCallback() {}
        scanner.startScan(emptyList(), ScanSettings.Builder().build(), callback)
        scanner.stopScan(callback)
        return WeakReference(callback)
    }
}
