/*
 * Exercises the start store through store(). That helper sets the shadow Bluetooth adapter's
 * enabled flag and starts a real BluetoothStatusObserver on it. It also plugs in a permission
 * handler that gives one fixed answer. The helper returns the store with a label list subscribed
 * before any intent. Each test then sends Start, and sometimes Cancel, and reads state and labels
 * straight away, because Dispatchers.Unconfined leaves no work queued.
 */
package com.ralvilin.components.jalnedex

import android.bluetooth.BluetoothManager
import app.bluetooth.BluetoothStatusObserver
import app.util2.BluetoothPermissionHandler
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.jalnedex.JalneDexDeviceStartStore.JalneDexDeviceStartIntent
import com.ralvilin.components.jalnedex.JalneDexDeviceStartStore.JalneDexDeviceStartLabel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The device start screen: with Bluetooth off it shows the Bluetooth dialog and reports
 * BluetoothOff once that is closed; with Bluetooth on it asks for the permissions and reports
 * Ready, or shows the refusal and reports PermissionDenied once that is closed.
 */
@RunWith(RobolectricTestRunner::class)
class JalneDexDeviceStartStoreTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun store(bluetoothOn: Boolean, granted: Boolean): Pair<JalneDexDeviceStartStore, MutableList<JalneDexDeviceStartLabel>> {
        // The adapter flag is set before the observer is created and started, so the observer
        // starts from the wanted Bluetooth state.
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(bluetoothOn)
        val bluetooth = BluetoothStatusObserver(app).apply { start() }
        val permissions = object : BluetoothPermissionHandler {
            // Every permission request returns `granted`, and location is reported as not
            // required.
            override suspend fun showRequiredPermissionRequestsIfRequired(): Boolean = granted
            override fun isLocationPermissionRequired(): Boolean = false
        }
        val store = JalneDexDeviceStartStore.create(DefaultStoreFactory(), bluetooth, permissions, Dispatchers.Unconfined)
        val labels = mutableListOf<JalneDexDeviceStartLabel>()
        store.labels(observer(onNext = { labels += it }))
        return store to labels
    }

    @Test
    fun bluetoothOffShowsTheDialogAndReportsItWhenClosed() {
        val (store, labels) = store(bluetoothOn = false, granted = true)

        store.accept(JalneDexDeviceStartIntent.Start)
        // With Bluetooth off, Start only opens the Bluetooth dialog; no label comes until that
        // dialog is dismissed.
        assertNotNull(store.state.bluetoothOffDialog)
        assertTrue(labels.isEmpty())

        store.accept(JalneDexDeviceStartIntent.Cancel)
        assertNull(store.state.bluetoothOffDialog)
        // Cancel both closes the dialog and emits BluetoothOff, once.
        assertEquals(listOf(JalneDexDeviceStartLabel.BluetoothOff), labels)
    }

    @Test
    fun grantedPermissionsReportReady() {
        val (store, labels) = store(bluetoothOn = true, granted = true)

        store.accept(JalneDexDeviceStartIntent.Start)
        // Ready is the only label, emitted within accept; loading has ended and no dialog is left
        // open.
        assertEquals(listOf(JalneDexDeviceStartLabel.Ready), labels)
        assertFalse(store.state.isLoading)
        assertNull(store.state.intentDialog)
    }

    @Test
    fun refusedPermissionsShowTheRefusalThenReportIt() {
        val (store, labels) = store(bluetoothOn = true, granted = false)

        store.accept(JalneDexDeviceStartIntent.Start)
        assertTrue(labels.isEmpty())
        // A refusal sets an error message and a two-item dialog, but emits no label yet.
        assertNotNull(store.state.errorMessage)
        assertEquals(2, store.state.intentDialog!!.items().size)

        store.accept(JalneDexDeviceStartIntent.Cancel)
        assertNull(store.state.intentDialog)
        // Cancel closes the refusal dialog and only then emits PermissionDenied.
        assertEquals(listOf(JalneDexDeviceStartLabel.PermissionDenied), labels)
    }
}
