/*
 * Builds the tech-details store behind GarminDeviceDebugComponent. The bootstrapper's single Unit
 * action and every Refresh intent both call load. load reads GarminService on a coroutine and
 * dispatches a whole new State rather than a copy, so a successful load clears an earlier error.
 * The Completed label is what GarminDeviceDebugComponent turns into Close for its parent.
 */
package com.ralvilin.components.devices

import app.completion.KeepLatestReducer
import app.elnoro.stream.GarminService
import app.model.DeviceDisplayInfo
import app.status.FontStyle
import app.status.ImageButtonSpec
import app.status.ImageButtonSpecFactory
import app.status.TextRole
import app.status.TextSpec
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.launch
import vm.AppResources

/**
 * The wrist device's tech details (GarminDeviceDebugComponent): what the SDK reports about the
 * registered device and its battery, read again on Refresh. Back ends the screen with Completed.
 */
interface Task : Store<Task.Intent, Task.State, Task.Label> {

    sealed interface Intent {
        data object Refresh : Intent
        data object Back : Intent
    }

    sealed interface Label {
        data object Completed : Label
    }

    /**
     * All three fields default to null, so the screen reads "No device" until the first load
     * dispatches.
     */
    data class State(
        val device: DeviceDisplayInfo? = null,
        val batteryLevel: Int? = null,
        val error: String? = null,
    ) {
        val toolbar: ImageButtonSpec get() = ImageButtonSpecFactory.create(AppResources.StringResources.buttonAccent)

        /**
         * The fallbacks apply in order: error, then device, then "No device". For example, a
         * device with batteryLevel 80 ends in "Battery: 80%", while a null batteryLevel ends in
         * "Battery: -". Any error hides the device text entirely.
         */
        val details: TextSpec
            get() = TextSpec(
                text = error ?: device?.let {
                    "Name: ${it.displayName}\nIdentifier: ${it.identifier}\nModel: ${it.deviceModel}\n" +
                        "Firmware: ${it.firmwareVersion}\nBattery: ${batteryLevel?.let { level -> "$level%" } ?: "-"}"
                } ?: "No device",
                style = FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.fontI, TextRole.Body),
            )
    }

    companion object {
        fun create(storeFactory: StoreFactory, garminService: GarminService): Task =
            object : Task, Store<Intent, State, Label> by storeFactory.create(
                name = "GarminDeviceDebugStore",
                initialState = State(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory<Intent, Unit, State, State, Label> {
                    onAction<Unit> { load(garminService) }
                    // Each Refresh launches its own coroutine. Two quick taps therefore run two
                    // loads side by side, and both dispatch their result.
                    onIntent<Intent.Refresh> { load(garminService) }
                    onIntent<Intent.Back> { publish(Label.Completed) }
                },
                reducer = KeepLatestReducer(),
            ) {}
    }
}

/**
 * Reads the device and its battery from the SDK; a refused SDK (no licence) or a missing device
 * shows its message instead.
 */
private fun CoroutineExecutorScope<Task.State, Task.State, Nothing, Task.Label>.load(garminService: GarminService) {
    launch {
        dispatch(
            try {
                // The device and the battery are read one after the other in the same try. If the
                // battery read throws, the device that was already read is dropped as well.
                Task.State(device = garminService.getDeviceInfo(), batteryLevel = garminService.getBatteryLevel())
            } catch (e: Exception) {
                // The toString fallback keeps the text non-empty when an exception carries no
                // message.
                Task.State(error = e.message ?: e.toString())
            },
        )
    }
}
