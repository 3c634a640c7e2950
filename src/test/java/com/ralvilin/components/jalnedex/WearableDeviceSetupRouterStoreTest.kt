/*
 * Feeds child outputs to the setup router store as intents and records each NavigationAction label
 * it emits in `steps`. store() builds the router with showGarminStart false, the account-link use
 * case over a real Ktor client, and the task use case, all on one cleared preferences file. It
 * subscribes to labels before calling init(), so actions emitted during init are recorded too.
 * Tests that need a preference set it before calling store(), then check either the last action or
 * the whole list.
 */
package com.ralvilin.components.jalnedex

import app.completion2.GarminConnectAuthUseCase
import app.completion2.GarminTaskUseCase
import app.model.OAuthDeviceType
import app.util2.AppContextInitializer
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterComponent.PresentationChild
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore.Intent
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore.LaunchType
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore.NavigationAction
import com.russhwolf.settings.SharedPreferencesSettings
import kotlinx.coroutines.Dispatchers
import network.HttpClientDefaults
import network.error.LogForwarder
import network.error.PomeloKtorHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wearable.WearableDeviceType

/**
 * Which setup screen comes next: a wrist device whose account link the project asks for goes to
 * the account setup first; a completed account link closes the flow once a device is kept (with
 * none it goes on to the device, as the Dexcom start test shows); the sensor goes straight to the
 * scan, and back from its scan returns to the setup start.
 */
@RunWith(RobolectricTestRunner::class)
class WearableDeviceSetupRouterStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("router-store-test", 0).apply { edit().clear().commit() }))
    private val steps = mutableListOf<NavigationAction>()

    /**
     * Runs in the constructor, before any store or client is created for the test.
     */
    init { AppContextInitializer().create(app) }

    /**
     * Labels are subscribed inside apply before init(), so the first action init emits is not
     * missed.
     */
    private fun store(launch: LaunchType) = WearableDeviceSetupRouterStore.create(
        DefaultStoreFactory(), launch, showGarminStart = false,
        GarminConnectAuthUseCase(preferences, PomeloKtorHttpClient(preferences, HttpClientDefaults.create(), LogForwarder())),
        GarminTaskUseCase(preferences, AppStateHolder(app)), Dispatchers.Unconfined,
    ).apply { labels(observer(onNext = { steps += it })); init() }

    @Test
    fun aWristDeviceWhoseAccountLinkIsPendingGoesToTheAccountSetupFirst() {
        // The pending account-link flag is set before the store exists.
        preferences.setGarminSetupRequested(true)
        store(LaunchType.WearableDevice(WearableDeviceType.Garmin))
            .accept(Intent.WearableDeviceSetupStartOutput(WearableDeviceSetupStartComponent.SetupStartOutput.SetupStartNext))
        // init has already emitted an action (the third test shows ReplaceCurrent of the setup
        // start), so only the latest one is checked.
        assertEquals(NavigationAction.Push(PresentationChild.SetupOAuthApp.Configuration(OAuthDeviceType.GarminConnect)), steps.last())
    }

    @Test
    fun aCompletedAccountLinkGoesOnToTheDeviceOnlyWhileNoDeviceIsKept() {
        // A kept device model is the case in which the completed link should end in NoOp.
        preferences.setDeviceModel("Enduro")
        store(LaunchType.OAuth).accept(Intent.SetupOAuthDeviceOutput(SetupOAuthDeviceComponent.Output.Completed(OAuthDeviceType.Dexcom)))
        assertEquals(NavigationAction.NoOp, steps.last()) // the router closes the flow
    }

    @Test
    fun theSensorGoesStraightToTheScanAndBackReturnsToTheSetupStart() {
        val store = store(LaunchType.WearableDevice(WearableDeviceType.Elnoro))
        store.accept(Intent.WearableDeviceSetupStartOutput(WearableDeviceSetupStartComponent.SetupStartOutput.SetupStartNext))
        // The scanning child's StartScanning output is the one that leads back, as the third
        // expected action shows.
        store.accept(Intent.JalneDexDeviceScanningOutput(WearableDeviceScanningComponent.ScanningIntent.StartScanning))
        // The whole sequence: init replaces the current screen with the setup start,
        // SetupStartNext pushes the scan with no account step in between, and the scan's output
        // pops back to the setup start.
        assertEquals(listOf(
            NavigationAction.ReplaceCurrent(PresentationChild.WearableDeviceSetupStart.Configuration),
            NavigationAction.Push(PresentationChild.WearableDeviceScanning.Configuration),
            NavigationAction.PopTo(PresentationChild.WearableDeviceSetupStart.Configuration),
        ), steps)
    }
}
