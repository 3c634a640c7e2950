/*
 * Runs the wearable scanning and pairing screen by wrapping an MVIKotlin store in a Decompose
 * component. UI calls become store intents through accept. The store's state reaches the UI as
 * UiState through value. The store's labels are collected in a component scope and passed to the
 * parent as ScanningIntent values through output.
 */
package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothStatusObserver
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import app.completion.Nullable
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import wearable.WearableDeviceType

class WearableDeviceScanningComponent internal constructor(
    componentContext: ComponentContext,
    wearableDeviceType: WearableDeviceType,
    bluetoothStatusObserver: BluetoothStatusObserver,
    elnoroService: ElnoroService,
    garminService: GarminService,
    output: (ScanningIntent) -> Unit
) : WearableDeviceScanning, ComponentContext by componentContext {

    /**
     * getStore keeps one store per instance keeper, so the factory lambda runs only on first
     * access. Later lookups reuse the same store and its scan state.
     */
    private val store = instanceKeeper.getStore {
        WearableDeviceScanningStore(
            DefaultStoreFactory(),
            wearableDeviceType,
            Dispatchers.Main.immediate,
            elnoroService,
            garminService,
            bluetoothStatusObserver
        )
    }

    /**
     * Each store state is wrapped in a new UiState. clickPairDevice reads the current snapshot of
     * this value.
     */
    override val value: Value<WearableDeviceScanningStore.UiState> =
        store.asObservable().map { WearableDeviceScanningStore.UiState(it) }

    /**
     * Derived from value, so it updates on every state change but exposes only status, wrapped in
     * Nullable.
     */
    val models = value.map { state ->
        Nullable(state.status)
    }

    /**
     * This must stay declared above init, because Kotlin runs initializers in order and init
     * launches label collection into this scope.
     */
    private val scope = componentScope()

    init {
        // Forwards store labels to the parent as component outputs.
        store.labels.onEach { label ->
            when (label) {
                is WearableDeviceScanningStore.Label.Selected -> {
                    // The device carried by the label is passed on unchanged, so the parent
                    // receives the device chosen inside the store.
                    output(ScanningIntent.PairDevice(label.device))
                }
                WearableDeviceScanningStore.Label.Back -> output(ScanningIntent.StartScanning)
                WearableDeviceScanningStore.Label.Stopped -> output(ScanningIntent.StopScanning)
                // Cancel and Troubleshoot both produce CancelPairing, so the parent cannot tell
                // them apart.
                WearableDeviceScanningStore.Label.Cancel,
                WearableDeviceScanningStore.Label.Troubleshoot -> output(ScanningIntent.CancelPairing)
            }
        }.launchIn(scope)
    }

    /**
     * This sends the same TryAgain intent as retryScan.
     */
    override fun startScan() {
        store.accept(WearableDeviceScanningStore.Intent.TryAgain)
    }

    override fun stopScan() {
        store.accept(WearableDeviceScanningStore.Intent.StopScanning)
    }

    override fun cancelPairing() {
        store.accept(WearableDeviceScanningStore.Intent.Cancel)
    }

    override fun pairDevice(identifier: String) {
        store.accept(WearableDeviceScanningStore.Intent.PairDevice(identifier))
    }

    override fun retryScan() {
        store.accept(WearableDeviceScanningStore.Intent.TryAgain)
    }

    /**
     * handleIntent and clickSyncDevice also route through this raw entry point.
     */
    override fun dispatch(intent: WearableDeviceScanningStore.Intent) {
        store.accept(intent)
    }

    override fun openTroubleshoot() {
        store.accept(WearableDeviceScanningStore.Intent.Troubleshoot)
    }

    override fun goBack() {
        store.accept(WearableDeviceScanningStore.Intent.GoBack)
    }

    override fun clickBack() = goBack()
    override fun clickQuit() = stopScan()
    override fun clickRetry() = retryScan()
    /**
     * This only selects the device in the store. Pairing starts later, in clickPairDevice, from
     * the stored selection.
     */
    override fun clickSyncDevice(scannedDevice: String) = dispatch(WearableDeviceScanningStore.Intent.SelectDevice(scannedDevice))
    override fun clickPairDevice() {
        // If nothing is selected, no intent is sent. With "abc" selected, this sends
        // PairDevice("abc").
        value.value.selected?.let(::pairDevice)
    }
    override fun clickTroubleshoot() = openTroubleshoot()
    override fun handleIntent(intent: WearableDeviceScanningStore.Intent) = dispatch(intent)

    /**
     * These are the outputs sent to the parent. Each one comes from a store label in init.
     */
    sealed interface ScanningIntent {
        object StartScanning : ScanningIntent
        data class PairDevice(val device: SetupDevice) : ScanningIntent
        object StopScanning : ScanningIntent
        object CancelPairing : ScanningIntent
    }
}
