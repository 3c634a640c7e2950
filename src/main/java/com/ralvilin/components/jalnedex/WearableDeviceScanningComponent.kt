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
     * The store is retained by instanceKeeper, so this factory runs only when no retained store
     * exists. A recreated component reuses the store with the dependencies it was first built
     * with.
     */
    private val store = instanceKeeper.getStore {
        ScanningStore.create(
            DefaultStoreFactory(),
            wearableDeviceType,
            bluetoothStatusObserver,
            elnoroService,
            garminService
        )
    }

    override val value: Value<ScanningStore.State> = store.asObservable()

    /**
     * Derived from value, so it updates on every state change but exposes only status, wrapped in
     * Nullable.
     */
    val models = value.map { state ->
        Nullable(state.status)
    }

    /**
     * Keep this above init, which launches label collection in it. Initializers and init blocks
     * run in source order, so moving it below would leave it null there.
     */
    private val scope = componentScope()

    init {
        // Forwards store labels to the parent as component outputs.
        store.labels.onEach { label ->
            when (label) {
                is ScanningStore.Label.DeviceSelected -> {
                    output(ScanningIntent.PairDevice(label.device))
                }
                ScanningStore.Label.Finished -> output(ScanningIntent.StartScanning)
                ScanningStore.Label.Stopped -> output(ScanningIntent.StopScanning)
                ScanningStore.Label.Cancelled -> output(ScanningIntent.CancelPairing)
            }
        }.launchIn(scope)
    }

    override fun startScan() {
        store.accept(ScanningStore.Intent.StartScanning)
    }

    override fun stopScan() {
        store.accept(ScanningStore.Intent.StopScanning)
    }

    override fun cancelPairing() {
        store.accept(ScanningStore.Intent.CancelPairing)
    }

    override fun pairDevice(identifier: String) {
        store.accept(ScanningStore.Intent.PairDevice(identifier))
    }

    override fun retryScan() {
        store.accept(ScanningStore.Intent.RetryScan)
    }

    /**
     * Accepts any intent unchanged; the named methods above each send one fixed intent.
     */
    override fun dispatch(intent: ScanningStore.Intent) {
        store.accept(intent)
    }

    override fun openTroubleshoot() {
        store.accept(ScanningStore.Intent.OpenTroubleshoot)
    }

    override fun goBack() {
        store.accept(ScanningStore.Intent.GoBack)
    }

    override fun clickBack() = goBack()
    override fun clickQuit() = stopScan()
    override fun clickRetry() = retryScan()
    override fun clickSyncDevice(scannedDevice: String) = dispatch(ScanningStore.Intent.SelectDevice(scannedDevice))
    override fun clickPairDevice() {
        value.value.selected?.let(::pairDevice)
    }
    override fun clickTroubleshoot() = openTroubleshoot()
    override fun handleIntent(intent: ScanningStore.Intent) = dispatch(intent)

    sealed interface ScanningIntent {
        object StartScanning : ScanningIntent
        data class PairDevice(val device: SetupDevice) : ScanningIntent
        object StopScanning : ScanningIntent
        object CancelPairing : ScanningIntent
    }
}
