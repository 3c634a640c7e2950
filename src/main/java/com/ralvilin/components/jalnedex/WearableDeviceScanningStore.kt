package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothStatusObserver
import com.arkivanov.mvikotlin.core.utils.ExperimentalMviKotlinApi
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import app.status.ButtonStyle
import app.status.DialogBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import wearable.WearableDeviceType
import wearable.WearablePairService
import kotlin.coroutines.CoroutineContext

interface WearableDeviceScanningStore : Store<WearableDeviceScanningStore.Intent, WearableDeviceScanningStore.State, WearableDeviceScanningStore.Label> {

    data class State(
        val step: Step,
        val status: ScanStatus? = null,
        val devices: List<DeviceItem> = emptyList(),
        val phase: ScanPhase = ScanPhase.Scanning,
        val isRetrying: Boolean = false,
        val hasError: Boolean = false,
        val isNoDeviceFound: Boolean = false,
        val hasMultipleDevices: Boolean = false,
        val wearableDeviceType: WearableDeviceType
    ) {

        enum class Step {
            ScanningGarmin,
            ScanningElnoro,
            Scanned
        }

        enum class ScanStatus {
            Scanning,
            BluetoothOff
        }

        enum class ScanPhase {
            Scanning,
            Retry
        }

        data class DeviceItem(
            val scanned: Boolean = false,
            val device: ScanDevice,
            val paired: Boolean
        )

        companion object {
            val ScanErrorConfig: DialogBuilder<Intent>.() -> Unit = {
                title("Something went wrong")
                message("Don't worry, this happens, just make sure your device is close and charged. Let's try again. If this problem persists, try these steps")
                button("Try Again", ButtonStyle.Normal, Intent.TryAgain)
                button("Cancel", ButtonStyle.Cancel, Intent.Cancel)
            }

            val NoDeviceConfig: DialogBuilder<Intent>.() -> Unit = {
                title("No device scanned")
                message("There are many possible reasons why your Garmin device can't be found. Please follow the instructions to troubleshoot the issue.")
                button("Troubleshoot", ButtonStyle.Normal, Intent.Troubleshoot)
                button("Cancel", ButtonStyle.Cancel, Intent.Cancel)
            }

            /**
             * Status starts as Scanning rather than null so that Bluetooth updates can switch it
             * to BluetoothOff before any device is found.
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

    sealed class Intent {
        object TryAgain : Intent()

        object Cancel : Intent()

        object Troubleshoot : Intent()
    }

    internal sealed class Message {

        data class BluetoothState(
            val isOff: Boolean
        ) : Message()

        data class DeviceFound(
            val device: ScanDevice
        ) : Message()

        data class DeviceLost(val identifier: String) : Message()

        object ScanTimeout : Message()

        object Idle : Message()

        object ScanFailure : Message()

        object StartScan : Message()
    }

    sealed class Label {
        data class Selected(
            val device: ScanDevice
        ) : Label()

        object Cancel : Label()

        object Troubleshoot : Label()
    }

    companion object {

        @OptIn(ExperimentalMviKotlinApi::class)
        operator fun invoke(
            storeFactory: StoreFactory,
            wearableDeviceType: WearableDeviceType,
            mainContext: CoroutineContext,
            wearableDevicePairService: WearablePairService,
            bluetoothStatusObserver: BluetoothStatusObserver
        ): WearableDeviceScanningStore =
            object : WearableDeviceScanningStore, Store<Intent, State, Label> by storeFactory.create(
                name = "JalneDexDeviceScanningStore",
                initialState = State(wearableDeviceType),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory<Intent, Unit, State, Message, Label>(mainContext) {
                    // Each call builds a new flow; its first emission is StartScan, which resets
                    // the state to the initial value for this device type and drops any devices
                    // already listed.
                    val scanDevice: () -> Flow<Message> = {
                        wearableDevicePairService.scanResults()
                            .map { result ->
                                when (result) {
                                    // A failure sets hasError and clears isNoDeviceFound, so only
                                    // one dialog flag is set at a time.
                                    ScanResult.Failure -> Message.ScanFailure
                                    is ScanResult.Success -> Message.DeviceFound(result.device)
                                }
                            }
                            .onStart { emit(Message.StartScan) }
                    }

                    // The bootstrapper sends Unit once when the store is created, so Bluetooth
                    // observation and the first scan begin with the store.
                    onAction<Unit> {
                        launch {
                            // collectLatest cancels the previous block on every Bluetooth change,
                            // so a running scan stops when Bluetooth turns off and a new one
                            // starts when it turns back on.
                            bluetoothStatusObserver.stateFlow.collectLatest { state ->
                                val isOff = state == StateChanged.Off
                                // The Bluetooth state is dispatched before the scan starts, so
                                // status shows BluetoothOff even when no scan runs.
                                dispatch(Message.BluetoothState(isOff))
                                if (!isOff) scanDevice().collect { dispatch(it) }
                            }
                        }
                    }

                    onIntent<Intent> { intent ->
                        when (intent) {
                            // A retry goes through scanDevice, so it also resets the state through
                            // StartScan.
                            Intent.TryAgain -> launch { scanDevice().collect { dispatch(it) } }
                            Intent.Cancel -> publish(Label.Cancel)
                            Intent.Troubleshoot -> publish(Label.Troubleshoot)
                        }
                    }
                },
                reducer = { msg ->
                    when (msg) {
                        is Message.Idle -> copy(hasError = false, isNoDeviceFound = false)
                        is Message.ScanFailure -> {
                            ScanJob.job?.cancel()
                            copy(hasError = true, isNoDeviceFound = false)
                        }

                        is Message.StartScan -> State(wearableDeviceType)
                        is Message.ScanTimeout -> copy(hasError = false, isNoDeviceFound = true)
                        is Message.BluetoothState -> copy(
                            status = when (status) {
                                // A found device sets status to null, and null stays null here, so
                                // later Bluetooth changes no longer touch status once the scanned
                                // list is shown.
                                null -> null
                                else -> if (msg.isOff) State.ScanStatus.BluetoothOff else State.ScanStatus.Scanning
                            }
                        )

                        is Message.DeviceLost -> copy(
                            devices = devices.map {
                                // Only the item whose identifier matches is marked scanned; every
                                // other item is set back to false.
                                it.copy(scanned = it.device.identifier == msg.identifier)
                            },
                            isRetrying = true,
                            phase = State.ScanPhase.Retry
                        )

                        is Message.DeviceFound -> {

                            // cancel the active job
                            ScanJob.job?.cancel()

                            val devices = devices.toMutableList()
                            // Results are matched by identifier, so a repeat sighting is ignored
                            // and the paired flag is fixed at the first sighting.
                            if (devices.none { it.device.identifier == msg.device.identifier }) {
                                devices.add(
                                    State.DeviceItem(
                                        device = msg.device,
                                        paired = msg.device.identifier == wearableDevicePairService.pairedIdentifier()
                                    )
                                )
                            }

                            // devices and hasMultipleDevices come from one snapshot, so two
                            // distinct identifiers always give hasMultipleDevices true.
                            val dl = devices.toList()

                            // The phase test reads this.devices, the list before this device was
                            // added. Example: a paired device found first gives Scanning; a second
                            // device found after it gives Retry.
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

        // Job cancelled once a device is found or scanning fails
        internal object ScanJob {
            /**
             * Held in an object, so one value is shared by every store instance.
             */
            var job: Job? = null
        }
    }
}
