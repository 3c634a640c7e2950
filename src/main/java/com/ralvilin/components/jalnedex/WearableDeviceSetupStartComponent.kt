/*
 * Runs the start step of wearable device setup as a Decompose component backed by an MVIKotlin
 * store. The store is built from the launch type, the Bluetooth status observer and the permission
 * handler. UI calls become UiAction values through accept. The store's SetupEffect labels are
 * collected in a component scope and turned into SetupStartOutput values for the parent.
 */
package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothStatusObserver
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.util2.BluetoothPermissionHandler

class WearableDeviceSetupStartComponent internal constructor(
    componentContext: ComponentContext,
    private val launchType: WearableDeviceSetupRouterStore.LaunchType,
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val output: (SetupStartOutput) -> Unit
) : WearableDeviceSetupStart, ComponentContext by componentContext {

    /**
     * This is declared before init, which launches label collection into it. Kotlin initializes
     * members in declaration order.
     */
    private val scope = componentScope()

    /**
     * The store is created once per instance keeper and reused on later lookups.
     */
    private val store = instanceKeeper.getStore {
        SetupStartStore.create(
            DefaultStoreFactory(),
            launchType,
            bluetoothStatusObserver,
            bluetoothPermissionHandler
        )
    }

    /**
     * The store's state is exposed without any mapping.
     */
    override val value: Value<SetupStartStore.State> = store.asObservable()

    init {
        // Forwards store labels to the parent as component outputs.
        store.labels.onEach { label ->
            when (label) {
                SetupStartStore.SetupEffect.OpenBluetoothSettings -> output(SetupStartOutput.SetupStartBack)
                SetupStartStore.SetupEffect.OpenSupportPage -> output(SetupStartOutput.SetupStartNext)
            }
        }.launchIn(scope)
    }

    override fun startSetup() {
        store.accept(SetupStartStore.UiAction.ClickStart)
    }

    override fun goBack() {
        store.accept(SetupStartStore.UiAction.ClickClose)
    }

    override fun dispatch(uiAction: SetupStartStore.UiAction) {
        store.accept(uiAction)
    }

    /**
     * clickDismissBluetoothOffDialog also routes here, so both send the same dismiss action.
     */
    override fun continueSetup() {
        store.accept(SetupStartStore.UiAction.ClickDismissBluetoothOffDialog)
    }

    override fun handleIntent(intent: SetupStartStore.UiAction) = dispatch(intent)
    /**
     * This sends the same ClickClose action as goBack.
     */
    override fun clickClose() = dispatch(SetupStartStore.UiAction.ClickClose)
    override fun clickDismissBluetoothOffDialog() = continueSetup()

    /**
     * These are the outputs sent to the parent. Each one comes from a store label in init.
     */
    sealed interface SetupStartOutput {
        object SetupStartBack : SetupStartOutput
        object SetupStartNext : SetupStartOutput
    }
}
