/*
 * Drives the device screen's store through its intents with a real Preferences over Robolectric
 * shared preferences and a proxy service that only counts unpair calls. Each test builds its own
 * cleared preferences and creates the store. It then runs the main looper with idle() after each
 * step, and only after that reads the state, the unpair counter or the collected labels.
 */
package com.ralvilin.components.devices

import android.content.Context
import android.os.Looper
import app.elnoro.stream.ElnoroService
import app.model.PairedElnoroDevice
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.russhwolf.settings.SharedPreferencesSettings
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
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
 * The sensor's device screen: a stored sensor offers Unpair, which asks first and then unpairs;
 * without one it offers Pair, which opens the setup; Close leaves the screen.
 */
@RunWith(RobolectricTestRunner::class)
class ElnoroDeviceStoreTest {
    /**
     * Counts unpairDevice calls on the proxy. JUnit makes a new test instance for each test
     * method, so every test starts this at 0.
     */
    private var unpairCalls = 0

    /** Only unpairing is expected of the sensor service here. */
    private val elnoroService = Proxy.newProxyInstance(
        ElnoroService::class.java.classLoader,
        arrayOf(ElnoroService::class.java),
        InvocationHandler { _, method, _ ->
            when (method.name) {
                "unpairDevice" -> { unpairCalls++; Unit }
                else -> throw UnsupportedOperationException(method.name)
            }
        },
    ) as ElnoroService

    /**
     * Clears the shared file before wrapping it, so a device stored by one test does not carry
     * over into the next. commit() makes the clear synchronous, unlike apply().
     */
    private fun preferences(): Preferences {
        val shared = RuntimeEnvironment.getApplication().getSharedPreferences("elnoro-device-test", Context.MODE_PRIVATE)
        shared.edit().clear().commit()
        return Preferences(SharedPreferencesSettings(shared))
    }

    /**
     * Runs every task queued on Robolectric's main looper, so work the store posts there has run
     * before the asserts read state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aStoredSensorOffersUnpairWhichAsksFirstThenUnpairs() {
        val preferences = preferences()
        // The device is stored before the store is built; that is the state in which Unpair, not
        // Pair, is expected.
        preferences.setDevice(PairedElnoroDevice("AA:BB", "123"))
        val store = ElnoroDeviceStore(DefaultStoreFactory(), preferences, elnoroService)
        idle()
        assertTrue(store.state.showUnpairButton)
        assertFalse(store.state.showPairButton)

        store.accept(ElnoroDeviceStore.Intent.UnpairDeviceIntent)
        idle()
        // Unpair alone only opens the confirmation dialog; the counter still at 0 shows nothing
        // was unpaired yet.
        assertNotNull(store.state.dialog)
        assertEquals(0, unpairCalls)

        // Confirming is expected to close the dialog and reach unpairDevice exactly once.
        store.accept(ElnoroDeviceStore.Intent.ConfirmUnpairIntent)
        idle()
        assertNull(store.state.dialog)
        assertEquals(1, unpairCalls)
    }

    @Test
    fun withoutASensorPairOpensTheSetupAndCloseLeaves() {
        val store = ElnoroDeviceStore(DefaultStoreFactory(), preferences(), elnoroService)
        val labels = mutableListOf<ElnoroDeviceStore.Label>()
        // Subscribed before any intent is sent, so both labels are caught in the order they are
        // emitted.
        store.labels(observer(onNext = { labels += it }))
        idle()
        assertTrue(store.state.showPairButton)
        assertFalse(store.state.showUnpairButton)

        // Both intents go in before a single idle(); the expected list checks that their labels
        // come out in send order.
        store.accept(ElnoroDeviceStore.Intent.PairDeviceIntent)
        store.accept(ElnoroDeviceStore.Intent.CloseIntent)
        idle()
        assertEquals(listOf(ElnoroDeviceStore.Label.PairLabel, ElnoroDeviceStore.Label.CloseLabel), labels)
    }
}
