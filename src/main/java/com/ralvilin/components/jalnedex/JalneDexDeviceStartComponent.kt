/*
 * Connects the setup start screen to a retained MVI store. User actions go into the store as
 * intents, and the store's state is exposed as an observable `value`. Store labels are collected
 * in the component's coroutine scope and turned into outputs for the parent. Back and quit skip
 * the store and emit `Skip` right away. Dismissing the Bluetooth-off dialog goes through the
 * store, so any output from it depends on which label the store emits.
 */
package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothStatusObserver
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.util2.BluetoothPermissionHandler

/**
 * Thin MVI component for the Garmin setup start screen.
 *
 * This component routes user intents to [JalneDexDeviceStartStore.JalneDexDeviceStartIntent] (start/retry/skip/cancel) and
 * forwards coarse-grained outputs to parent flows.
 */
class JalneDexDeviceStartComponent(
    componentContext: ComponentContext,
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val output: (JalneDexDeviceStartOutput) -> Unit
) : ComponentContext by componentContext, JalneDexDeviceStartContract {

    sealed interface JalneDexDeviceStartOutput {
        object SetupStarted : JalneDexDeviceStartOutput
        object Retry : JalneDexDeviceStartOutput
        object Skip : JalneDexDeviceStartOutput
    }

    /**
     * The store is taken from `instanceKeeper`, so the factory lambda runs only when no store is
     * held yet. Re-creating the component while it is retained reuses the same store and its
     * state.
     */
    private val store = instanceKeeper.getStore<JalneDexDeviceStartStore> {
        JalneDexDeviceStartStore.create(
            storeFactory = com.arkivanov.mvikotlin.main.store.DefaultStoreFactory(),
            bluetoothStatusObserver = bluetoothStatusObserver,
            bluetoothPermissionHandler = bluetoothPermissionHandler
        )
    }
    /**
     * Exposes store state for the UI to observe; this component does not change it.
     */
    override val value = store.asObservable()

    /**
     * Label collection is tied to this scope, so outputs stop once the scope ends.
     */
    private val scope = componentScope()

    /**
     * Collection starts during construction, so labels are forwarded for as long as the scope is
     * active.
     */
    init {
        store.labels.onEach { label ->
            when (label) {
                JalneDexDeviceStartStore.JalneDexDeviceStartLabel.Ready ->
                    output(JalneDexDeviceStartOutput.SetupStarted)

                // Bluetooth being off becomes a `Retry` output, not an error.
                JalneDexDeviceStartStore.JalneDexDeviceStartLabel.BluetoothOff ->
                    output(JalneDexDeviceStartOutput.Retry)

                // A permission denial becomes the same `Skip` output as back or quit, so the
                // parent cannot tell them apart.
                JalneDexDeviceStartStore.JalneDexDeviceStartLabel.PermissionDenied ->
                    output(JalneDexDeviceStartOutput.Skip)
            }
        }.launchIn(scope)
    }

    override fun onSetupStarted() = store.accept(JalneDexDeviceStartStore.JalneDexDeviceStartIntent.SetupStarted)
    override fun onRetry() = store.accept(JalneDexDeviceStartStore.JalneDexDeviceStartIntent.Retry)
    override fun onSkip() = store.accept(JalneDexDeviceStartStore.JalneDexDeviceStartIntent.Skip)
    override fun onCancel() = store.accept(JalneDexDeviceStartStore.JalneDexDeviceStartIntent.Cancel)
    /**
     * `dispatch` and `handleIntent` forward any intent as it is. `handleIntent` takes the store's
     * `Intent` type.
     */
    override fun dispatch(intent: JalneDexDeviceStartStore.JalneDexDeviceStartIntent) = store.accept(intent)
    override fun handleIntent(intent: JalneDexDeviceStartStore.Intent) = store.accept(intent)
    /**
     * The store handles `Cancel`; there is no direct output here.
     */
    override fun clickDismissBluetoothOffDialog() = onCancel()

    // Back and quit leave this step: the parent closes the setup flow on Skip.
    override fun clickBack() = output(JalneDexDeviceStartOutput.Skip)
    override fun clickQuit() = output(JalneDexDeviceStartOutput.Skip)
}
