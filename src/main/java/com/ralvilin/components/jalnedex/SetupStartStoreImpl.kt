/*
 * An MVIKotlin store for the setup start screen whose executor sends whole State copies as its
 * messages to KeepLatestReducer. The bootstrapper's ScreenOpened starts a Bluetooth status
 * collection, which writes a flag local to the executor. ClickStart reads that flag, then the
 * location check, and picks one of the two dialogs or the permission request. Dismissing the
 * disclosure dialog also leads to the request, and only a granted request publishes the effect
 * that moves on.
 */
package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothStatusObserver
import app.completion.KeepLatestReducer
import app.util2.BluetoothPermissionHandler
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import com.ralvilin.components.jalnedex.SetupStartStore.SetupEffect
import com.ralvilin.components.jalnedex.SetupStartStore.SetupStartEvent
import com.ralvilin.components.jalnedex.SetupStartStore.State
import com.ralvilin.components.jalnedex.SetupStartStore.UiAction
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore.LaunchType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Start: with Bluetooth off it shows the Bluetooth-off dialog; where location is needed for the
 * scan it first shows the prominent disclosure; then it asks for the permissions and, when they
 * are granted, sends OpenSupportPage (go on). Close sends OpenBluetoothSettings (leave).
 */
internal class SetupStartStoreImpl(
    storeFactory: StoreFactory,
    launchType: LaunchType,
    mainContext: CoroutineContext,
    bluetoothPermissionHandler: BluetoothPermissionHandler,
    bluetoothStatusObserver: BluetoothStatusObserver,
) : SetupStartStore, Store<UiAction, State, SetupEffect> by storeFactory.create(
    name = "SetupStartStore",
    initialState = State(launchType = launchType),
    bootstrapper = SimpleBootstrapper<SetupStartEvent>(SetupStartEvent.ScreenOpened),
    executorFactory = coroutineExecutorFactory<UiAction, SetupStartEvent, State, State, SetupEffect>(mainContext) {
        /**
         * Kept by the executor, not in State. It is false until the first status arrives, so a tap
         * before then skips the Bluetooth-off branch.
         */
        var bluetoothInoperative = false

        // Asks for the permissions and goes on once they are granted.
        fun CoroutineExecutorScope<State, State, SetupStartEvent, SetupEffect>.requestPermissions() {
            launch {
                // The start button stays disabled while the request suspends. Each dispatch copies
                // state() afresh, so changes made in the meantime are kept. The button is enabled
                // again whether or not the permissions were granted.
                dispatch(state().copy(startButtonEnabled = false))
                val granted = bluetoothPermissionHandler.showRequiredPermissionRequestsIfRequired()
                dispatch(state().copy(startButtonEnabled = true))
                // A denial publishes nothing and leaves the screen as it was before the tap.
                if (granted) publish(SetupEffect.OpenSupportPage)
            }
        }

        onAction<SetupStartEvent.ScreenOpened> {
            launch {
                // Each value the collector passes is stored in the flag, and a false value also
                // hides the Bluetooth-off dialog.
                bluetoothStatusObserver.status.collect(BluetoothStatusCollector(FlowCollector {
                    bluetoothInoperative = it
                    // The dialog goes away by itself once Bluetooth is back on.
                    if (!it) dispatch(state().copy(showBluetoothOffDialog = false))
                }))
            }
        }
        onIntent<UiAction.ClickStart> {
            when {
                // Checked in order: the Bluetooth flag comes before the location check, and the
                // location check is asked anew on each tap.
                bluetoothInoperative -> dispatch(state().copy(showBluetoothOffDialog = true))
                bluetoothPermissionHandler.isLocationPermissionRequired() ->
                    dispatch(state().copy(showProminentDisclosureDialog = true))
                else -> requestPermissions()
            }
        }
        onIntent<UiAction.ClickClose> { publish(SetupEffect.OpenBluetoothSettings) }
        onIntent<UiAction.ClickDismissBluetoothOffDialog> {
            dispatch(state().copy(showBluetoothOffDialog = false))
        }
        onIntent<UiAction.ClickDismissProminentDisclosureDialog> {
            dispatch(state().copy(showProminentDisclosureDialog = false))
            // The disclosure is hidden before the request is launched, so it is no longer shown
            // while the permission prompts are up.
            requestPermissions()
        }
    },
    reducer = KeepLatestReducer(),
)
