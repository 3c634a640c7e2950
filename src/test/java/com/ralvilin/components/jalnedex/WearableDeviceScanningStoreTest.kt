/*
 * Builds the scanning store on the real wrist device service stack under Robolectric. The sensor
 * service is either the simulated one or a delegate whose scan is a flow the test feeds. The first
 * test follows the wrist device type from Bluetooth off, through a STATE_ON broadcast, to the
 * SDK's refusal and Cancel. The second feeds two scan results by hand into the sensor type's scan
 * and reads the device list. Store work runs on Dispatchers.Unconfined, and broadcasts and posted
 * tasks run when the main looper is idled.
 */
package com.ralvilin.components.jalnedex

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import app.bluetooth.BluetoothStatusObserver
import app.elnoro.stream.GarminService
import app.elnoro.stream.SimulatedElnoroService
import app.garmin.GarminManager
import app.garmin.GarminPairManager
import app.garmin.GarminSdkInitializer
import app.garmin.NativePreference
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.russhwolf.settings.SharedPreferencesSettings
import com.ralvilin.components.jalnedex.WearableDeviceScanningStore.Intent as ScanIntent
import com.ralvilin.components.jalnedex.WearableDeviceScanningStore.Label
import com.ralvilin.components.jalnedex.WearableDeviceScanningStore.State
import com.ralvilin.components.jalnedex.WearableDeviceScanningStore.UiState
import app.elnoro.stream.ElnoroService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wearable.WearableDeviceType

/**
 * The wrist device's scan with the device SDK as the licence check leaves it (not started): with
 * Bluetooth off the screen says so and no scan runs; once Bluetooth is on the scan runs, the SDK's
 * refusal shows the error dialog, and its Cancel leaves the scan.
 */
@RunWith(RobolectricTestRunner::class)
class WearableDeviceScanningStoreTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun bluetoothOffWaitsThenTheSdksRefusalShowsTheErrorDialog() {
        val preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("scanning-store-test", 0)))
        // Disabled before the observer starts, so the store first sees Bluetooth off.
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(false)
        // Passkey requests and timeouts are ignored by this pair callback.
        val pairing = GarminPairManager(NativePreference(app), object : GarminPairManager.PairAuthCallback {
            override fun requestPasskey(callback: GarminPairManager.PairAuthCallback.PasskeyCallback) = Unit
            override fun onTimeout() = Unit
        })
        val devices = GarminManager(NativePreference(app))
        val garmin = GarminService(GarminSdkInitializer.getInstance(app), pairing, pairing, devices, devices, devices, AppStateHolder(app), preferences)
        val store = WearableDeviceScanningStore(DefaultStoreFactory(), WearableDeviceType.Garmin, Dispatchers.Unconfined,
            SimulatedElnoroService(preferences), garmin, BluetoothStatusObserver(app).apply { start() })
        val labels = mutableListOf<Label>()
        store.labels(observer(onNext = { labels += it }))

        // UiState is built from the store state on each call. With Bluetooth off its status is
        // BluetoothOff and there is no dialog yet.
        assertEquals(UiState.Status.BluetoothOff, UiState(store.state).status)
        assertNull(UiState(store.state).dialog)

        // The broadcast reaches the observer through the main looper, which the next line runs.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        shadowOf(Looper.getMainLooper()).idle()
        // The step is ScanningGarmin even after the refusal; the error dialog is shown on top of
        // that step.
        assertEquals(State.Step.ScanningGarmin, store.state.step)
        // The error dialog's items map to exactly two intents, in this order: TryAgain, then
        // Cancel.
        assertEquals(listOf(ScanIntent.TryAgain, ScanIntent.Cancel), UiState(store.state).dialog!!.items().map { it.intent })

        // Sending Cancel, the second item's intent, is expected to emit the Cancel label and
        // nothing else.
        store.accept(ScanIntent.Cancel)
        assertEquals(listOf(Label.Cancel), labels)
    }
    @Test
    fun everySensorTheScanReportsIsListed() {
        val preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("scanning-store-test-2", 0)))
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        val pairing = GarminPairManager(NativePreference(app), object : GarminPairManager.PairAuthCallback {
            override fun requestPasskey(callback: GarminPairManager.PairAuthCallback.PasskeyCallback) = Unit
            override fun onTimeout() = Unit
        })
        val devices = GarminManager(NativePreference(app))
        val garmin = GarminService(GarminSdkInitializer.getInstance(app), pairing, pairing, devices, devices, devices, AppStateHolder(app), preferences)
        // Replay is 0, so values emitted before the store collects would be dropped. The extra
        // buffer of 4 lets both tryEmit calls succeed without suspending, and holds the values
        // until the collector takes them.
        val results = MutableSharedFlow<WearableScanResult>(extraBufferCapacity = 4)
        // Class delegation: every ElnoroService member goes to a SimulatedElnoroService except
        // scanWearable, which returns the test's flow.
        val sensors = object : ElnoroService by SimulatedElnoroService(preferences) {
            override fun scanWearable() = results
        }
        val store = WearableDeviceScanningStore(DefaultStoreFactory(), WearableDeviceType.Elnoro, Dispatchers.Unconfined,
            sensors, garmin, BluetoothStatusObserver(app).apply { start() })
        // Lets the store start collecting the scan before anything is emitted into it.
        shadowOf(Looper.getMainLooper()).idle()

        results.tryEmit(WearableScanResult.Scanned(SetupDevice.Elnoro("serial-1", "sensor-1")))
        results.tryEmit(WearableScanResult.Scanned(SetupDevice.Elnoro("serial-2", "sensor-2")))
        shadowOf(Looper.getMainLooper()).idle()

        // Both results are listed in emission order, sensor-1 then sensor-2, and two entries set
        // hasMultipleDevices.
        assertEquals(listOf("sensor-1", "sensor-2"), store.state.devices.map { it.device.identifier })
        assertTrue(store.state.hasMultipleDevices)
    }
}
