/*
 * Pairs the device chosen during setup, then waits for the user to continue. autoInit is false, so
 * the bootstrapper's single Unit action, and with it the pairing, starts only once the owner calls
 * init. Pairing runs in a coroutine on mainContext and moves the step to Paired or Failed. Start
 * publishes Proceed only from Paired, while Back publishes Close from any step. StoreImpl only
 * wraps the factory's store so that it carries the DevicePairingStore type.
 */
package com.ralvilin.components.jalnedex

import app.completion.KeepLatestReducer
import app.completion2.GarminTaskUseCase
import app.elnoro.stream.ElnoroService
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.status.ButtonStyle
import app.status.ContentSpec
import app.status.FontStyle
import app.status.TextIntentButtonSpec
import app.status.TextRole
import app.status.TextSpec
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vm.AppResources
import wearable.WearableDeviceType
import kotlin.coroutines.CoroutineContext

/**
 * Pairs the device chosen on the scanning screen as soon as the store starts. When pairing is
 * done Start sends Proceed; when it failed Back sends Close. The Garmin device's details are
 * kept for the sync.
 */
interface DevicePairingStore :
    Store<DevicePairingStore.PairingIntent, DevicePairingStore.State, DevicePairingStore.PairingLabel> {

    sealed interface PairingIntent {
        data object StartClicked : PairingIntent
        data object BackClicked : PairingIntent
    }

    sealed interface PairingLabel {
        data object Close : PairingLabel
        data object Proceed : PairingLabel
    }

    /**
     * The step leaves Pairing at most once, to Paired or Failed. No intent sets it back to
     * Pairing.
     */
    enum class Step { Pairing, Paired, Failed }

    data class State(
        val device: SetupDevice,
        val step: Step = Step.Pairing,
    ) {
        /**
         * This is a property initialised in the constructor, not a getter, so it is computed once
         * for each copy from that copy's step. The when covers every Step, so in this code it is
         * never null.
         */
        val content: ContentSpec<PairingIntent>? = when (step) {
            Step.Pairing -> ContentSpec(title = text("Pairing your device", TextRole.Title), isLoading = true)
            Step.Paired -> ContentSpec(
                title = text("Your device is paired", TextRole.Title),
                image = AppResources.ImageResources.connectedCheck,
                button = button("Start", PairingIntent.StartClicked),
            )
            Step.Failed -> ContentSpec(
                title = text("Pairing failed", TextRole.Title),
                description = text("Make sure your device is charged, turned on and close to your phone, then try again.", TextRole.Body),
                image = AppResources.ImageResources.warningImage,
                button = button("Back", PairingIntent.BackClicked),
            )
        }

        private fun text(text: String, role: TextRole) =
            TextSpec(text, FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.titleFont, role))

        private fun button(text: String, intent: PairingIntent) =
            TextIntentButtonSpec(text = text, intent = intent, isEnabled = true, style = ButtonStyle.Filled.Primary)
    }

    companion object {
        operator fun invoke(
            storeFactory: StoreFactory,
            wearableDeviceType: WearableDeviceType,
            garminService: GarminService,
            elnoroService: ElnoroService,
            garminTaskUseCase: GarminTaskUseCase,
            pairingWearable: SetupDevice,
            crashlyticsService: ErrorLogger,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): DevicePairingStore = StoreImpl(storeFactory.create(
            name = "DevicePairingStore",
            autoInit = false,
            initialState = State(device = pairingWearable),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<PairingIntent, Unit, State, State, PairingLabel>(mainContext) {
                onAction<Unit> {
                    launch {
                        try {
                            when (pairingWearable) {
                                is SetupDevice.Garmin -> {
                                    // The device info is stored only after pair returns normally.
                                    // A pair that throws skips the update and falls into the
                                    // Failed branch.
                                    garminService.pair(pairingWearable.scannedDeviceInfo)
                                    garminTaskUseCase.updateDeviceInfo(pairingWearable.scannedDeviceInfo)
                                }
                                is SetupDevice.Elnoro -> elnoroService.pairWearable(pairingWearable)
                            }
                            // state() is read after the suspending calls, so the copy starts from
                            // the state current at that moment.
                            dispatch(state().copy(step = Step.Paired))
                        } catch (e: CancellationException) {
                            // Rethrowing lets cancellation end the coroutine. Otherwise
                            // cancellation would be logged as an error and shown as Failed.
                            throw e
                        } catch (e: Exception) {
                            // The message names only the device type; the exception itself is
                            // logged on the next line.
                            crashlyticsService.logMessage("pairing $wearableDeviceType device failed")
                            crashlyticsService.logException(e)
                            dispatch(state().copy(step = Step.Failed))
                        }
                    }
                }
                // The step check makes StartClicked do nothing while pairing or after a failure.
                onIntent<PairingIntent.StartClicked> { if (state().step == Step.Paired) publish(PairingLabel.Proceed) }
                // Close is published whatever the step, even while pairing is still running.
                onIntent<PairingIntent.BackClicked> { publish(PairingLabel.Close) }
            },
            reducer = KeepLatestReducer(),
        ))

        private class StoreImpl(store: Store<PairingIntent, State, PairingLabel>) :
            DevicePairingStore, Store<PairingIntent, State, PairingLabel> by store
    }
}
