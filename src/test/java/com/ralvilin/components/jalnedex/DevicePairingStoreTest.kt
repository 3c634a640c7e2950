/*
 * Builds the pairing store on the real wrist device service stack (pair manager, device manager,
 * SDK initializer) under Robolectric, and follows the failure path. An ErrorLogger object appends
 * both messages and exceptions to one list, so the test also checks their relative order.
 * Dispatchers.Unconfined starts the store's coroutines on the calling thread, so the test reads
 * state right after init() returns without idling any looper. Labels are subscribed before init(),
 * and the list ends up holding Close alone.
 */
package com.ralvilin.components.jalnedex

import app.completion2.GarminTaskUseCase
import app.device.state.DeviceState
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.SimulatedElnoroService
import app.garmin.GarminManager
import app.garmin.GarminPairManager
import app.garmin.GarminSdkInitializer
import app.garmin.NativePreference
import app.model.DeviceType
import app.model.ScannedDeviceInfo
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.jalnedex.DevicePairingStore.PairingIntent
import com.ralvilin.components.jalnedex.DevicePairingStore.PairingLabel
import com.russhwolf.settings.SharedPreferencesSettings
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wearable.WearableDeviceType

/**
 * A pairing the device SDK refuses (the licence check leaves it unstarted): the screen shows the
 * failure, the failure is logged, no device details are kept, Start does nothing and Back closes.
 */
@RunWith(RobolectricTestRunner::class)
class DevicePairingStoreTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aRefusedPairingFailsKeepsNoDeviceAndOnlyBackLeaves() {
        // The file is cleared before use, so a null device model at the end can only mean this
        // pairing kept none.
        val preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("pairing-store-test", 0).apply { edit().clear().commit() }))
        // Passkey requests and timeouts are ignored; nothing in this test answers them.
        val pairing = GarminPairManager(NativePreference(app), object : GarminPairManager.PairAuthCallback {
            override fun requestPasskey(callback: GarminPairManager.PairAuthCallback.PasskeyCallback) = Unit
            override fun onTimeout() = Unit
        })
        val devices = GarminManager(NativePreference(app))
        val garmin = GarminService(GarminSdkInitializer.getInstance(app), pairing, pairing, devices, devices, devices, AppStateHolder(app), preferences)
        val logged = mutableListOf<Any>()
        // logMessage and logException both append to `logged`, so the list keeps the order of the
        // two kinds; setUserId and setCustomKey record nothing.
        val errors = object : ErrorLogger {
            override fun logMessage(message: String) { logged += message }
            override fun setUserId(id: String) = Unit
            override fun setCustomKey(key: String, value: String) = Unit
            override fun logException(exception: Exception) { logged += exception }
        }
        // The scanned watch has a plain Any() as its native reference and 0 as its icon id.
        val watch = ScannedDeviceInfo(DeviceType.Enduro, "F0:00:00:00:00:21", "Watch", nativeReference = Any(), iconResourceId = 0)
        // Dispatchers.Unconfined is passed as the store's context, which is why no idle step
        // appears anywhere in this test.
        val store = DevicePairingStore(DefaultStoreFactory(), WearableDeviceType.Garmin, garmin, SimulatedElnoroService(preferences),
            GarminTaskUseCase(preferences, AppStateHolder(app)), SetupDevice.Garmin(watch), errors, Dispatchers.Unconfined)
        val labels = mutableListOf<PairingLabel>()
        store.labels(observer(onNext = { labels += it }))
        store.init()

        assertEquals(DevicePairingStore.Step.Failed, store.state.step)
        assertEquals("Pairing failed", store.state.content!!.title.text)
        // Expected order: the text message first, then DeviceState.SDKServiceDisconnected, which
        // reaches the list through logException.
        assertEquals(listOf("pairing Garmin device failed", DeviceState.SDKServiceDisconnected), logged)
        assertNull(preferences.getDeviceModel())

        // Start after the failure must emit nothing. Close, produced by Back, is the only label
        // expected.
        store.accept(PairingIntent.StartClicked)
        store.accept(PairingIntent.BackClicked)
        assertEquals(listOf(PairingLabel.Close), labels)
    }
}
