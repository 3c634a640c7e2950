package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothState
import app.bluetooth.BluetoothStatusObserver
import app.completion.KeepLatestReducer
import app.completion.ToggleItem
import app.status.ButtonStyle
import app.status.DialogSpec
import app.status.FontStyle
import app.status.IntentDialog
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import dev.icerock.moko.resources.ImageResource
import vm.AppResources
import app.elnoro.stream.ElnoroService
import app.elnoro.stream.GarminService
import app.model.DeviceType
import app.model.ScanEvent
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import wearable.WearableDeviceType
import kotlin.coroutines.CoroutineContext

/**
 * Scans for the wearable of the launch type while Bluetooth is on and lists what it finds;
 * picking a listed device ends the scan and reports it for pairing.
 */
interface ScanningStore : Store<ScanningStore.Intent, ScanningStore.State, ScanningStore.Label> {

    sealed interface Intent {
        data object StartScanning : Intent
        data object StopScanning : Intent
        data object CancelPairing : Intent
        data class PairDevice(val identifier: String) : Intent
        data class SelectDevice(val identifier: String) : Intent
        data object RetryScan : Intent
        data object OpenTroubleshoot : Intent
        data object GoBack : Intent
    }

    sealed interface Label {
        data class DeviceSelected(val device: SetupDevice) : Label
        /** Back to the screen before scanning. */
        data object Finished : Label
        data object Stopped : Label
        /** The user gives up on finding the device: troubleshooting. */
        data object Cancelled : Label
    }

    /**
     * found lists the devices in the order they were seen; selected is the one the user tapped.
     * The rest is what the screen shows, worked out from these.
     */
    data class State(
        val wearableDeviceType: WearableDeviceType,
        val found: List<SetupDevice> = emptyList(),
        val selected: String? = null,
        val scanning: Boolean = false,
        val bluetoothOff: Boolean = false,
        val failed: Boolean = false,
    ) {
        enum class Status(val label: String, val message: String?) {
            Scanning("Looking for your device. Keep it turned on and near your phone.", null),
            BluetoothOff("Turn on Bluetooth to find your device.", "Bluetooth is off"),
        }

        enum class Indicator(val label: String) {
            Scanning("Scanning"),
            Retry("Scan again"),
        }

        data class ScannedDevice(
            val device: SetupDevice,
            val isSelected: Boolean,
        ) {
            val text: TextSpec = TextSpec(
                when (device) {
                    is SetupDevice.Garmin -> device.scannedDeviceInfo.displayName
                    is SetupDevice.Elnoro -> device.serial
                },
                FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.bodyFont, TextRole.Headline),
            )
            val subtitle: TextSpec? = if (isSelected) {
                TextSpec("Selected", FontStyle(AppResources.StringResources.buttonAccent, AppResources.FontResources.bodyFont, TextRole.Footnote))
            } else null
        }

        data class Notice(val text: TextSpec, val icon: ImageResource, val backgroundColor: Color)

        /** Shown before any device is listed; none once the list is there. */
        val status: Status? = when {
            bluetoothOff -> Status.BluetoothOff
            found.isEmpty() -> Status.Scanning
            else -> null
        }
        val indicator: Indicator? = when {
            found.isEmpty() -> null
            scanning -> Indicator.Scanning
            else -> Indicator.Retry
        }
        val devices: List<ScannedDevice> = found.map { ScannedDevice(it, it.identifier == selected) }
        val title: String = "Find your device"
        val subtitle: String? = if (found.isEmpty()) null else "Select your device and pair it"
        val notice: Notice? = if (wearableDeviceType == WearableDeviceType.Elnoro && found.isEmpty()) Notice(
            TextSpec(
                "Wake up your Elnoro by touching the two conductor pins on the back. You should see a red LED flashing.",
                FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.bodyFont, TextRole.Body),
            ),
            AppResources.ImageResources.attentionIcon,
            AppResources.StringResources.dividerColor,
        ) else null
        val backButton: ToggleItem.Text = ToggleItem.Text("Back")
        val quitButton: ToggleItem.Text = ToggleItem.Text("Quit")
        val troubleshootButton: ToggleItem.Text = ToggleItem.Text("My device is not listed")
        val pairDevice: ToggleItem.Text? = if (found.isEmpty()) null else ToggleItem.Text("Pair", isEnabled = selected != null)
        val dialog: IntentDialog<Intent>? = if (failed) DialogSpec.intent {
            title("Something went wrong")
            message("Make sure your device is close and charged, then try again.")
            button("Try Again", ButtonStyle.Normal, Intent.RetryScan)
            button("Troubleshoot", ButtonStyle.Normal, Intent.OpenTroubleshoot)
        } else null
    }

    companion object {
        fun create(
            storeFactory: StoreFactory,
            wearableDeviceType: WearableDeviceType,
            bluetoothStatusObserver: BluetoothStatusObserver,
            elnoroService: ElnoroService,
            garminService: GarminService,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): ScanningStore = StoreImpl(storeFactory.create(
            name = "ScanningStore",
            initialState = State(wearableDeviceType),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<Intent, Unit, State, State, Label>(mainContext) {
                var scanJob: Job? = null

                fun CoroutineExecutorScope<State, State, Unit, Label>.stopScan() {
                    scanJob?.cancel()
                    scanJob = null
                    dispatch(state().copy(scanning = false))
                    if (wearableDeviceType == WearableDeviceType.Garmin) launch { garminService.stopScan() }
                }

                fun CoroutineExecutorScope<State, State, Unit, Label>.found(device: SetupDevice) {
                    // The first sighting ends the scan, so the list can be picked from.
                    if (state().found.none { it.identifier == device.identifier }) {
                        dispatch(state().copy(found = state().found + device, scanning = false))
                        stopScan()
                    }
                }

                fun CoroutineExecutorScope<State, State, Unit, Label>.startScan() {
                    // A new scan replaces the SDK's subscription, so only the Elnoro job is ended.
                    scanJob?.cancel()
                    dispatch(state().copy(found = emptyList(), selected = null, scanning = true, failed = false))
                    when (wearableDeviceType) {
                        WearableDeviceType.Garmin -> try {
                            garminService.scan(DeviceType.entries.toSet() - DeviceType.Unknown) { event ->
                                // The SDK calls back on its own thread.
                                launch {
                                    when (event) {
                                        is ScanEvent.DidScan -> found(SetupDevice.Garmin(event.scannedDeviceInfo))
                                        is ScanEvent.DidFail -> dispatch(state().copy(failed = true, scanning = false))
                                        ScanEvent.Idle -> Unit
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            dispatch(state().copy(failed = true, scanning = false))
                        }

                        WearableDeviceType.Elnoro -> scanJob = launch {
                            elnoroService.scanWearable().collect { result ->
                                when (result) {
                                    is ScanResult2.Scanned -> found(result.wearable)
                                    is ScanResult2.Failed -> dispatch(state().copy(failed = true, scanning = false))
                                    ScanResult2.Idle -> Unit
                                }
                            }
                        }
                    }
                }

                // Scanning follows Bluetooth: it stops when Bluetooth goes off and starts again
                // when it comes back.
                onAction<Unit> {
                    launch {
                        bluetoothStatusObserver.status.collect {
                            dispatch(state().copy(bluetoothOff = it != BluetoothState.Enabled))
                            if (it == BluetoothState.Enabled) startScan() else stopScan()
                        }
                    }
                }
                onIntent<Intent> { intent ->
                    when (intent) {
                        Intent.StartScanning, Intent.RetryScan -> startScan()
                        Intent.StopScanning -> {
                            stopScan()
                            publish(Label.Stopped)
                        }
                        Intent.CancelPairing, Intent.OpenTroubleshoot -> {
                            stopScan()
                            publish(Label.Cancelled)
                        }
                        Intent.GoBack -> {
                            stopScan()
                            publish(Label.Finished)
                        }
                        is Intent.SelectDevice -> dispatch(state().copy(selected = intent.identifier))
                        is Intent.PairDevice -> state().found.firstOrNull { it.identifier == intent.identifier }?.let {
                            stopScan()
                            publish(Label.DeviceSelected(it))
                        }
                    }
                }
            },
            reducer = KeepLatestReducer(),
        ))

        private class StoreImpl(store: Store<Intent, State, Label>) :
            ScanningStore, Store<Intent, State, Label> by store
    }
}
