/*
 * Drives the setup start store, and in the last test its component, with a real
 * BluetoothStatusObserver over the shadow adapter and a permission handler fed from a queue. Each
 * permission request takes the next answer from `answers`. So a test both scripts the user's
 * replies and, from the queue's size, counts how many requests were made. Location is always
 * reported as required, which puts the prominent disclosure in front of each request. Labels from
 * store() collect in `effects`.
 */
package com.ralvilin.components.jalnedex

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import app.bluetooth.BluetoothStatusObserver
import app.util2.BluetoothPermissionHandler
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.jalnedex.SetupStartStore.SetupEffect
import com.ralvilin.components.jalnedex.SetupStartStore.UiAction
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore.LaunchType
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
import wearable.WearableDeviceType

/**
 * The setup start screen's Get Started: with Bluetooth off it shows the Bluetooth dialog and goes
 * nowhere until Bluetooth is back; where location is needed it shows the disclosure first, and it
 * goes on only once the permissions are granted.
 */
@RunWith(RobolectricTestRunner::class)
class SetupStartStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val answers = ArrayDeque<Boolean>() // the user's answers to the permission requests, in turn
    private val effects = mutableListOf<SetupEffect>()
    private val permissions = object : BluetoothPermissionHandler {
        // ArrayDeque.removeFirst throws NoSuchElementException when empty, so a request the test
        // did not script fails the test.
        override suspend fun showRequiredPermissionRequestsIfRequired(): Boolean = answers.removeFirst()
        override fun isLocationPermissionRequired(): Boolean = true // API 29-30
    }

    private fun store(bluetoothOn: Boolean): SetupStartStore {
        // Set before the observer is created and started, so the observer begins from this state.
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(bluetoothOn)
        val bluetooth = BluetoothStatusObserver(app).apply { start() }
        // Dispatchers.Unconfined lets each accept finish its work before returning, so asserts
        // follow directly.
        return SetupStartStore.create(DefaultStoreFactory(), LaunchType.WearableDevice(WearableDeviceType.Garmin), bluetooth, permissions, Dispatchers.Unconfined)
            .also { it.labels(observer(onNext = { effects += it })) }
    }

    @Test
    fun bluetoothOffShowsItsDialogAndGoesNowhereUntilBluetoothIsBack() {
        val store = store(bluetoothOn = false)
        // With Bluetooth off, Start opens the Bluetooth dialog instead of the disclosure.
        store.accept(UiAction.ClickStart)
        assertNotNull(store.state.getBluetoothOffDialog())
        assertNull(store.state.prominentDisclosureDialog)

        // The same STATE_CHANGED broadcast with STATE_ON that the platform sends; it is delivered
        // through the main looper, hence the idle() after it.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(store.state.getBluetoothOffDialog())
        // Bluetooth coming back closes the dialog but does not carry the start on: no effect is
        // emitted.
        assertTrue(effects.isEmpty())
    }

    @Test
    fun theDisclosureComesFirstAndOnlyGrantedPermissionsGoOn() {
        val store = store(bluetoothOn = true)
        // The first request is refused and the second granted.
        answers += listOf(false, true)
        store.accept(UiAction.ClickStart)
        assertNotNull(store.state.prominentDisclosureDialog)
        assertEquals(2, answers.size) // nothing asked yet

        // Dismissing the disclosure makes the first request, which takes false. One answer is
        // left, no effect is emitted, and Start is enabled again for another try.
        store.accept(UiAction.ClickDismissProminentDisclosureDialog)
        assertEquals(1, answers.size)
        assertTrue(effects.isEmpty())
        assertTrue(store.state.isStartButtonEnabled())

        // The second round shows the disclosure again, and its dismissal takes true;
        // OpenSupportPage is then the only effect.
        store.accept(UiAction.ClickStart)
        store.accept(UiAction.ClickDismissProminentDisclosureDialog)
        assertFalse(store.state.isShowProminentDisclosureDialog())
        assertEquals(listOf(SetupEffect.OpenSupportPage), effects)
    }

    @Test
    fun theScreensStartSetupGoesOnOnceThePermissionsAreGranted() {
        // The component builds its own store here, so Bluetooth is enabled directly before its
        // observer is made.
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        // One granted answer, for the single request this flow makes.
        answers += true
        val outputs = mutableListOf<WearableDeviceSetupStartComponent.SetupStartOutput>()
        val component = WearableDeviceSetupStartComponent(DefaultComponentContext(LifecycleRegistry()),
            LaunchType.WearableDevice(WearableDeviceType.Garmin), BluetoothStatusObserver(app).apply { start() }, permissions, outputs::add)
        // After startSetup, the disclosure's dismissal is dispatched; that makes the request,
        // which takes the queued true, and the component reports SetupStartNext once.
        component.startSetup()
        component.dispatch(UiAction.ClickDismissProminentDisclosureDialog)
        assertEquals(listOf(WearableDeviceSetupStartComponent.SetupStartOutput.SetupStartNext), outputs)
    }
}
