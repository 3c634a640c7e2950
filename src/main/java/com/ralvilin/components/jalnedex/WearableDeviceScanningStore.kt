/*
 * Runs the wearable pairing scan screen as an MVIKotlin store. Bluetooth status and a Garmin or
 * Elnoro scan feed messages into a reducer that keeps the found devices, the selection and the
 * error flags, and UiState turns that State into texts, buttons and dialogs. At bootstrap the
 * executor follows the Bluetooth status and scans only while it is Enabled. Every scan first emits
 * StartScan, which resets State to its initial value. Intents restart, stop or finish the scan and
 * publish Labels for the host, and the single running scan is held in scanJob, which both intents
 * and the ScanFailure reducer branch cancel.
 */
package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothState
import app.bluetooth.BluetoothStatusObserver
import app.completion.ToggleItem
import app.elnoro.stream.ElnoroService
import app.elnoro.stream.GarminService
import app.model.DeviceType
import app.model.ScanEvent
import app.status.DialogSpec
import app.status.FontStyle
import app.status.IntentDialog
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import dev.icerock.moko.resources.ImageResource
import vm.AppResources
import com.arkivanov.mvikotlin.core.utils.ExperimentalMviKotlinApi
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import app.status.ButtonStyle
import app.status.DialogBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wearable.WearableDeviceType
import kotlin.coroutines.CoroutineContext

/**
 * Store contract plus its factory: Intents come from the screen, Messages go from the executor to
 * the reducer, and Labels go out to the host.
 */
interface WearableDeviceScanningStore : Store<WearableDeviceScanningStore.Intent, WearableDeviceScanningStore.State, WearableDeviceScanningStore.Label> {

    /**
     * Reducer-owned scan state. Once a device is listed, status is null and later Bluetooth
     * messages keep it null. When both flags are set, hasError takes precedence over
     * isNoDeviceFound in UiState.dialog.
     */
    data class State(
        val step: Step,
        val status: ScanStatus? = null,
        val devices: List<DeviceItem> = emptyList(),
        val phase: ScanPhase = ScanPhase.Scanning,
        val isRetrying: Boolean = false,
        val hasError: Boolean = false,
        val isNoDeviceFound: Boolean = false,
        val hasMultipleDevices: Boolean = false,
        val wearableDeviceType: WearableDeviceType,
        val selected: String? = null
    ) {

        /**
         * Starts at the scanning step of the device type and becomes Scanned on the first
         * DeviceFound; only StartScan moves it back.
         */
        enum class Step {
            ScanningGarmin,
            ScanningElnoro,
            Scanned
        }

        enum class ScanStatus {
            Scanning,
            BluetoothOff
        }

        /**
         * Retry is set by DeviceLost, or by DeviceFound when a device already listed is paired.
         * UiState shows it only when the list is not empty.
         */
        enum class ScanPhase {
            Scanning,
            Retry
        }

        /**
         * paired is fixed when the device is first added, by comparing with the Garmin connected
         * device; scanned is rewritten only by DeviceLost.
         */
        data class DeviceItem(
            val scanned: Boolean = false,
            val device: SetupDevice,
            val paired: Boolean
        )

        companion object {
            /**
             * Shown while hasError is set. Its buttons send TryAgain, which restarts the scan, or
             * Cancel, which publishes Label.Cancel.
             */
            val ScanErrorConfig: DialogBuilder<Intent>.() -> Unit = {
                title("Something went wrong")
                message("Don't worry, this happens, just make sure your device is close and charged. Let's try again. If this problem persists, try these steps")
                button("Try Again", ButtonStyle.Normal, Intent.TryAgain)
                button("Cancel", ButtonStyle.Cancel, Intent.Cancel)
            }

            /**
             * Shown while isNoDeviceFound is set and hasError is not. Troubleshoot and Cancel are
             * only forwarded as labels and leave the scan as it is.
             */
            val NoDeviceConfig: DialogBuilder<Intent>.() -> Unit = {
                title("No device scanned")
                message("There are many possible reasons why your Garmin device can't be found. Please follow the instructions to troubleshoot the issue.")
                button("Troubleshoot", ButtonStyle.Normal, Intent.Troubleshoot)
                button("Cancel", ButtonStyle.Cancel, Intent.Cancel)
            }

            /**
             * Serves as the initial state and again on every StartScan, so devices, selection and
             * flags are cleared whenever a scan begins. Example: Garmin gives step ScanningGarmin,
             * status Scanning and phase Scanning, with an empty list.
             */
            operator fun invoke(wearableDeviceType: WearableDeviceType): State {
                val step =
                    when (wearableDeviceType) {
                        WearableDeviceType.Garmin -> Step.ScanningGarmin
                        WearableDeviceType.Elnoro -> Step.ScanningElnoro
                    }

                return State(step = step, status = ScanStatus.Scanning, wearableDeviceType = wearableDeviceType)
            }
        }

    }

    /**
     * What the scanning screen shows, worked out from State; selected is the device the user
     * tapped.
     */
    data class UiState(val state: State) {
        /**
         * label is the main line; message is an extra line given only when Bluetooth is off.
         */
        enum class Status(val label: String, val message: String?) {
            Scanning("Looking for your device. Keep it turned on and near your phone.", null),
            BluetoothOff("Turn on Bluetooth to find your device.", "Bluetooth is off"),
        }

        enum class Indicator(val label: String) {
            Scanning("Scanning"),
            Retry("Scan again"),
        }

        /**
         * Row for one found device: Garmin rows show the display name from the scan, Elnoro rows
         * show the serial, and only the selected row gets a subtitle.
         */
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

        val selected: String? = state.selected
        /**
         * Null after a device was found, since DeviceFound clears status.
         */
        val status: Status? = when (state.status) {
            null -> null
            State.ScanStatus.Scanning -> Status.Scanning
            State.ScanStatus.BluetoothOff -> Status.BluetoothOff
        }
        /**
         * No scan indicator while the list is empty. Example: one device listed in phase Retry
         * shows "Scan again".
         */
        val indicator: Indicator? = if (state.devices.isEmpty()) null else when (state.phase) {
            State.ScanPhase.Scanning -> Indicator.Scanning
            State.ScanPhase.Retry -> Indicator.Retry
        }
        /**
         * A row is selected when its identifier equals State.selected. Select stores any
         * identifier, so it can happen that no row matches.
         */
        val devices: List<ScannedDevice> = state.devices.map { ScannedDevice(it.device, it.device.identifier == selected) }
        val title: String = "Find your device"
        val subtitle: String? = if (state.devices.isEmpty()) null else "Select your device and pair it"
        /**
         * The wake-up hint appears only for Elnoro, and only until the first device is listed.
         */
        val notice: Notice? = if (state.wearableDeviceType == WearableDeviceType.Elnoro && state.devices.isEmpty()) Notice(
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
        /**
         * Pair is hidden while there are no devices and stays disabled until a device is selected.
         */
        val pairDevice: ToggleItem.Text? = if (state.devices.isEmpty()) null else ToggleItem.Text("Pair", isEnabled = selected != null)
        /**
         * The error dialog wins when both flags are set. An Idle message clears both flags.
         */
        val dialog: IntentDialog<Intent>? = when {
            state.hasError -> DialogSpec.intent(State.ScanErrorConfig)
            state.isNoDeviceFound -> DialogSpec.intent(State.NoDeviceConfig)
            else -> null
        }
    }

    /**
     * TryAgain, StopScanning, GoBack and a matching PairDevice cancel the running scan; Cancel and
     * Troubleshoot do not.
     */
    sealed class Intent {
        object TryAgain : Intent()

        object Cancel : Intent()

        object Troubleshoot : Intent()

        object StopScanning : Intent()

        object GoBack : Intent()

        data class SelectDevice(val identifier: String) : Intent()

        data class PairDevice(val identifier: String) : Intent()
    }

    /**
     * Reducer inputs. The executor dispatches BluetoothState, Select and StartScan itself; the
     * others come from whatever the scan flow emits.
     */
    sealed class Message {

        data class BluetoothState(
            val isOff: Boolean
        ) : Message()

        data class DeviceFound(
            val device: SetupDevice
        ) : Message()

        data class Select(val identifier: String) : Message()

        data class DeviceLost(val identifier: String) : Message()

        object ScanTimeout : Message()

        object Idle : Message()

        object ScanFailure : Message()

        object StartScan : Message()
    }

    /**
     * Published for the host to act on. Selected carries the SetupDevice taken from the current
     * device list.
     */
    sealed class Label {
        data class Selected(
            val device: SetupDevice
        ) : Label()

        object Cancel : Label()

        object Troubleshoot : Label()

        object Stopped : Label()

        object Back : Label()
    }

    companion object {

        /**
         * Builds the store for one device type. The type picks the scan source and decides whether
         * paired devices are recognised; mainContext is the executor's coroutine context.
         */
        @OptIn(ExperimentalMviKotlinApi::class)
        operator fun invoke(
            storeFactory: StoreFactory,
            wearableDeviceType: WearableDeviceType,
            mainContext: CoroutineContext,
            elnoroService: ElnoroService,
            garminService: GarminService,
            bluetoothStatusObserver: BluetoothStatusObserver
        ): WearableDeviceScanningStore {
            // Scan results of the launch type: the Elnoro service gives a flow, the Garmin SDK
            // calls back on its own thread until the scan is stopped.
            val scanResults: () -> Flow<Message> = when (wearableDeviceType) {
                // Each call starts a fresh Elnoro scan flow and maps every result one to one onto
                // a message.
                WearableDeviceType.Elnoro -> {
                    {
                        elnoroService.scanWearable().map { result ->
                            when (result) {
                                is WearableScanResult.Failed -> Message.ScanFailure
                                is WearableScanResult.Scanned -> Message.DeviceFound(result.wearable)
                                WearableScanResult.Idle -> Message.Idle
                            }
                        }
                    }
                }

                WearableDeviceType.Garmin -> {
                    {
                        // callbackFlow bridges the callback-based scan: every event is offered
                        // with trySend into the flow's channel.
                        callbackFlow {
                            // Asks for every DeviceType except Unknown.
                            garminService.scan(DeviceType.entries.toSet() - DeviceType.Unknown) { event ->
                                trySend(
                                    when (event) {
                                        is ScanEvent.DidScan -> Message.DeviceFound(SetupDevice.Garmin(event.scannedDeviceInfo))
                                        is ScanEvent.DidFail -> Message.ScanFailure
                                        ScanEvent.Idle -> Message.Idle
                                    }
                                )
                            }
                            // awaitClose keeps the flow open until the collector cancels.
                            // onCompletion then calls stopScan under NonCancellable, so the stop
                            // runs even though the coroutine is already cancelled.
                            awaitClose()
                        }.onCompletion { withContext(NonCancellable) { garminService.stopScan() } }
                    }
                }
            }
            // Only the Garmin service knows the registered device.
            val pairedIdentifier: () -> String? = {
                if (wearableDeviceType == WearableDeviceType.Garmin) garminService.getConnectedDevice()?.identifier else null
            }
            // The current scan coroutine, shared by this store's executor and reducer. Each new
            // scan replaces it, and cancelling it ends the scan flow, which for Garmin triggers
            // stopScan.
            var scanJob: Job? = null

            return object : WearableDeviceScanningStore, Store<Intent, State, Label> by storeFactory.create(
                name = "JalneDexDeviceScanningStore",
                initialState = State(wearableDeviceType),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory<Intent, Unit, State, Message, Label>(mainContext) {
                    /**
                     * Wraps every scan. A thrown error becomes one ScanFailure instead of ending
                     * the executor coroutine, and StartScan comes first so the reducer resets
                     * State before any device arrives.
                     */
                    val scanDevice: () -> Flow<Message> = {
                        scanResults()
                            .catch { emit(Message.ScanFailure) }
                            .onStart { emit(Message.StartScan) }
                    }

                    /**
                     * Runs once, from the bootstrapper's Unit action.
                     */
                    onAction<Unit> {
                        launch {
                            // collectLatest cancels the previous block on each new status, so a
                            // scan started here stops whenever the Bluetooth status changes.
                            bluetoothStatusObserver.status.collectLatest { state ->
                                val isOff = state != BluetoothState.Enabled
                                dispatch(Message.BluetoothState(isOff))
                                // coroutineScope suspends until the scan job ends, which keeps the
                                // scan a child of this block. Cancelling scanJob only ends this
                                // scope, and collection then waits for the next status.
                                if (!isOff) coroutineScope { scanJob = launch { scanDevice().collect { dispatch(it) } } }
                            }
                        }
                    }

                    onIntent<Intent> { intent ->
                        when (intent) {
                            // Launches the new scan in the executor scope rather than under the
                            // Bluetooth collector, so a later status change does not cancel this
                            // job by itself.
                            Intent.TryAgain -> {
                                scanJob?.cancel()
                                scanJob = launch { scanDevice().collect { dispatch(it) } }
                            }
                            Intent.Cancel -> publish(Label.Cancel)
                            Intent.Troubleshoot -> publish(Label.Troubleshoot)
                            Intent.StopScanning -> {
                                scanJob?.cancel()
                                publish(Label.Stopped)
                            }
                            Intent.GoBack -> {
                                scanJob?.cancel()
                                publish(Label.Back)
                            }
                            is Intent.SelectDevice -> dispatch(Message.Select(intent.identifier))
                            is Intent.PairDevice -> state().devices.firstOrNull { it.device.identifier == intent.identifier }?.let {
                                // Only a device still in the list can be paired; an unknown
                                // identifier does nothing. The scan is stopped before the label
                                // goes out.
                                scanJob?.cancel()
                                publish(Label.Selected(it.device))
                            }
                        }
                    }
                },
                reducer = { msg ->
                    when (msg) {
                        is Message.Select -> copy(selected = msg.identifier)
                        is Message.Idle -> copy(hasError = false, isNoDeviceFound = false)
                        is Message.ScanFailure -> {
                            // A failure also ends the running scan. After the error dialog, only
                            // TryAgain or a new Bluetooth status starts another scan.
                            scanJob?.cancel()
                            copy(hasError = true, isNoDeviceFound = false)
                        }

                        is Message.StartScan -> State(wearableDeviceType)
                        is Message.ScanTimeout -> copy(hasError = false, isNoDeviceFound = true)
                        is Message.BluetoothState -> copy(
                            status = when (status) {
                                // A null status stays null, so after a device has been listed,
                                // turning Bluetooth off shows no BluetoothOff status.
                                null -> null
                                else -> if (msg.isOff) State.ScanStatus.BluetoothOff else State.ScanStatus.Scanning
                            }
                        )

                        is Message.DeviceLost -> copy(
                            devices = devices.map {
                                // Marks only the lost device as scanned and clears the flag on
                                // every other row. Example: losing B from [A, B] gives A false and
                                // B true.
                                it.copy(scanned = it.device.identifier == msg.identifier)
                            },
                            isRetrying = true,
                            phase = State.ScanPhase.Retry
                        )

                        is Message.DeviceFound -> {

                            // A duplicate identifier leaves the list unchanged, but the rest of
                            // the copy below is still applied.
                            val devices = devices.toMutableList()
                            if (devices.none { it.device.identifier == msg.device.identifier }) {
                                // paired compares with the Garmin connected device, looked up for
                                // each new device; Elnoro devices are never marked paired.
                                devices.add(
                                    State.DeviceItem(
                                        device = msg.device,
                                        paired = msg.device.identifier == pairedIdentifier()
                                    )
                                )
                            }

                            val dl = devices.toList()

                            // this.devices is the list from before this message, so phase becomes
                            // Retry when a device already listed is paired. status goes null to
                            // hide the scanning text, and hasMultipleDevices counts the new list;
                            // for example, 2 devices gives true.
                            copy(
                                step = State.Step.Scanned,
                                phase = if (this.devices.any { it.paired }) State.ScanPhase.Retry else State.ScanPhase.Scanning,
                                status = null,
                                devices = dl,
                                hasMultipleDevices = dl.size > 1
                            )
                        }
                    }
                }
            ) {}
        }
    }
}
