/*
 * Builds an MVIKotlin store for the Garmin device settings screen, where every message is a whole
 * State made by copying state(), passed to KeepLatestReducer. SimpleBootstrapper sends one Unit
 * action at startup, which starts a combined watch of the service's ready and connection flows
 * that keeps State in step with the device. Intents either publish a one-shot Effect for the host
 * or dispatch a changed State. The header, buttons and dialog are computed properties, rebuilt
 * from the six flags each time they are read.
 */
package com.ralvilin.components.devices

import app.completion.KeepLatestReducer
import app.elnoro.stream.GarminService
import app.model.WearableConnectionState
import app.status.ButtonStyle
import app.status.DialogSpec
import app.status.FontStyle
import app.status.ImageButtonSpec
import app.status.ImageButtonSpecFactory
import app.status.SettingsButton
import app.status.SettingsGroup
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import vm.AppResources

/**
 * The wrist device's screen in the settings: whether a device is paired and connected, pairing or
 * unpairing it (after a confirm dialog), the Garmin Connect app link and the device's tech details.
 */
interface DeviceStore : Store<DeviceStore.Intent, DeviceStore.State, DeviceStore.Effect> {

    sealed interface Intent {
        /** Pair when no device is paired, else ask to unpair. */
        data object PrimaryAction : Intent
        /** Set up the Garmin Connect app link. */
        data object SecondaryAction : Intent
        /**
         * Publishes Effect.GarminDebug and leaves State unchanged.
         */
        data object OpenDebug : Intent
        /**
         * Sent by the unpair dialog's OK button.
         */
        data object ConfirmUnpair : Intent
        /**
         * Sent by the unpair dialog's Cancel button.
         */
        data object DismissDialog : Intent
        /**
         * Publishes Effect.Dismiss.
         */
        data object Back : Intent
    }

    /**
     * One-shot outputs for the host. Each is published by a single intent branch: DeviceSetup by
     * PrimaryAction when nothing is paired, GarminConnectSetup by SecondaryAction, GarminDebug by
     * OpenDebug and Dismiss by Back.
     */
    sealed interface Effect {
        data object DeviceSetup : Effect
        data object GarminConnectSetup : Effect
        data object GarminDebug : Effect
        data object Dismiss : Effect
    }

    /**
     * All flags start false, so the header reads "The device service is not available" until the
     * ready flow emits true.
     */
    data class State(
        val sdkReady: Boolean = false,
        val devicePaired: Boolean = false,
        val deviceConnected: Boolean = false,
        val garminConnectInstalled: Boolean = false,
        val showUnpairDialog: Boolean = false,
        val unpairing: Boolean = false,
    ) {
        val backgroundColor: Color get() = AppResources.StringResources.backgroundColor

        val toolbar: ImageButtonSpec get() = ImageButtonSpecFactory.create(AppResources.StringResources.buttonAccent)

        /**
         * The checks run in order, so an unready service hides pairing and connection status. For
         * example, ready=true, paired=true and connected=false fall through to "Not connected".
         */
        val headerText: TextSpec
            get() = TextSpec(
                text = when {
                    !sdkReady -> "Garmin\nThe device service is not available."
                    !devicePaired -> "Garmin\nNo device paired."
                    deviceConnected -> "Garmin\nConnected"
                    else -> "Garmin\nNot connected"
                },
                style = FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.titleFont, TextRole.Title2),
            )

        /**
         * While unpairing is true, the pair/unpair button is left out so it can't be pressed
         * again, which leaves two buttons. Tech Details always comes last.
         */
        val settingsGroup: SettingsGroup<Intent>
            get() = SettingsGroup(
                buttons = listOfNotNull(
                    if (unpairing) null
                    else SettingsButton(if (devicePaired) "Unpair Device" else "Pair Device", Intent.PrimaryAction),
                    SettingsButton(
                        if (garminConnectInstalled) "Garmin Connect" else "Set up Garmin Connect",
                        Intent.SecondaryAction,
                    ),
                    SettingsButton("Tech Details", Intent.OpenDebug),
                ),
            )

        /**
         * Returns the same shared dialog instance each time the flag is set.
         */
        val dialog: DialogSpec<Intent>? get() = if (showUnpairDialog) UNPAIR_DIALOG else null

        companion object {
            val UNPAIR_DIALOG = DialogSpec.intent<Intent> {
                title("Unpair Device")
                message("The app will forget the Garmin device and stop collecting its data.")
                button("OK", ButtonStyle.Destructive, Intent.ConfirmUnpair)
                button("Cancel", ButtonStyle.Cancel, Intent.DismissDialog)
            }
        }
    }

    companion object {
        fun create(
            factory: StoreFactory,
            garminService: GarminService,
            preference: Preferences,
        ): DeviceStore = object : DeviceStore, Store<Intent, State, Effect> by factory.create(
            name = "DeviceStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<Intent, Unit, State, State, Effect> {
                onAction<Unit> {
                    // combine emits only after both flows have emitted at least once, then again
                    // on each later emission from either flow. Pairing and the app install are
                    // polled from the service and preferences on each emission, not observed.
                    // Because the new State is copied from state(), showUnpairDialog and unpairing
                    // carry over. launchIn(this) ties the collection to the executor's scope.
                    combine(garminService.observeReady(), garminService.observeConnectionState()) { ready, connection ->
                        state().copy(
                            sdkReady = ready,
                            devicePaired = garminService.hasRegisteredDevice() || preference.garminDeviceId != null,
                            deviceConnected = connection == WearableConnectionState.Connected,
                            garminConnectInstalled = garminService.isGarminConnectInstalled(),
                        )
                    }.onEach { dispatch(it) }.launchIn(this)
                }
                onIntent<Intent> { intent ->
                    when (intent) {
                        // When a device is paired, this only opens the confirm dialog, and
                        // unpairing waits for ConfirmUnpair. Otherwise it hands pairing to the
                        // host through an effect.
                        Intent.PrimaryAction ->
                            if (state().devicePaired) dispatch(state().copy(showUnpairDialog = true))
                            else publish(Effect.DeviceSetup)
                        Intent.SecondaryAction -> publish(Effect.GarminConnectSetup)
                        Intent.OpenDebug -> publish(Effect.GarminDebug)
                        // Runs in a coroutine so the intent handler returns at once. The first
                        // dispatch hides the dialog and the primary button. The clearing dispatch
                        // runs only after unpairDevice returns normally.
                        Intent.ConfirmUnpair -> launch {
                            dispatch(state().copy(showUnpairDialog = false, unpairing = true))
                            garminService.unpairDevice()
                            dispatch(state().copy(unpairing = false, devicePaired = false, deviceConnected = false))
                        }
                        // Only closes the dialog and leaves pairing untouched.
                        Intent.DismissDialog -> dispatch(state().copy(showUnpairDialog = false))
                        Intent.Back -> publish(Effect.Dismiss)
                    }
                }
            },
            reducer = KeepLatestReducer(),
        ) {}
    }
}
