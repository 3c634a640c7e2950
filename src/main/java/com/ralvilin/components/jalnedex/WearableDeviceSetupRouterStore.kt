/*
 * Turns the outputs of the child screens in a wearable device setup flow into navigation labels,
 * and keeps the device picked during scanning as its only state. When the store is initialized,
 * the bootstrapper sends one Unit action, and the executor answers it by replacing the current
 * screen with the first screen. After that, each Intent wraps one child's output unchanged, and
 * the single onIntent handler maps it to a Push, PopTo, ReplaceCurrent, Dismiss or NoOp label.
 * Some branches also depend on the launch type, the showGarminStart flag or the two Garmin use
 * cases. Because autoInit is false, the caller must call init(), and it should subscribe to labels
 * first so the opening ReplaceCurrent is not missed.
 */
package com.ralvilin.components.jalnedex

import app.completion.KeepLatestReducer
import app.completion2.GarminConnectAuthUseCase
import app.completion2.GarminTaskUseCase
import app.model.OAuthDeviceType
import wearable.WearableDeviceType
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlin.coroutines.CoroutineContext

/**
 * The store contract takes child outputs as intents, exposes the picked device as state, and emits
 * NavigationAction values as labels for a subscriber to apply.
 */
interface WearableDeviceSetupRouterStore :
    Store<WearableDeviceSetupRouterStore.Intent, WearableDeviceSetupRouterStore.State, WearableDeviceSetupRouterStore.NavigationAction> {
    /**
     * pairingDevice stays null until scanning reports PairDevice, and nothing in this store clears
     * it again.
     */
    data class State(
        val pairingDevice: SetupDevice?,
    )

    /**
     * Each variant carries one child component's output as it is, so the router reacts to every
     * screen through a single intent type.
     */
    sealed interface Intent {
        data class SetupOAuthAppOutput(
            val output: SetupOAuthAppComponent.SetupOAuthAppOutput,
        ) : Intent

        data class SetupOAuthDeviceOutput(
            val output: SetupOAuthDeviceComponent.Output,
        ) : Intent

        data class JalneDexDeviceStartOutput(
            val output: JalneDexDeviceStartComponent.JalneDexDeviceStartOutput,
        ) : Intent

        data class JalneDexDeviceScanningOutput(
            val output: WearableDeviceScanningComponent.ScanningIntent,
        ) : Intent

        data class JalneDexDevicePairingOutput(
            val output: WearableDevicePairingComponent.Intent,
        ) : Intent

        data class JalneDexDeviceTroubleshootOutput(
            val output: WearableDeviceTroubleshootComponent.TroubleshootOutput,
        ) : Intent

        data class WearableDeviceSetupStartOutput(
            val output: WearableDeviceSetupStartComponent.SetupStartOutput,
        ) : Intent
    }

    /**
     * These are published as labels rather than kept in state, so the store itself moves no
     * screens and only tells its subscriber what to do.
     */
    sealed interface NavigationAction {
        data class Push(val configuration: WearableDeviceSetupRouterComponent.PresentationChild.Configuration) :
            NavigationAction

        /**
         * Only the troubleshoot screen's back output produces Dismiss.
         */
        object Dismiss : NavigationAction

        data class ReplaceCurrent(val configuration: WearableDeviceSetupRouterComponent.PresentationChild.Configuration) :
            NavigationAction

        data class PopTo(val configuration: WearableDeviceSetupRouterComponent.PresentationChild.Configuration) :
            NavigationAction

        /**
         * NoOp is published for outputs that need no screen change: pairing back, scanning stop,
         * setup start back, device start retry or skip, OAuth device failure, and OAuth device
         * completion without a pending first sync.
         */
        object NoOp : NavigationAction
    }

    /**
     * Serializable so the launch type can be kept with saved component state.
     */
    @Serializable
    sealed interface LaunchType {
        /**
         * An OAuth launch always leads from setup start to the Dexcom app setup, and never checks
         * a device type.
         */
        @Serializable
        object OAuth : LaunchType

        /**
         * The executor branches on this type for Garmin and Elnoro, both when moving on from setup
         * start and when scanning goes back.
         */
        @Serializable
        data class WearableDevice(val wearableDeviceType: WearableDeviceType) :
            LaunchType
    }

    companion object {
        /**
         * The returned store is not initialized yet, so the caller must call init() to run the
         * bootstrapper. mainContext defaults to Main.immediate, and all executor work runs there.
         */
        fun create(
            storeFactory: StoreFactory,
            launchType: LaunchType,
            showGarminStart: Boolean,
            garminConnectAuthUseCase: GarminConnectAuthUseCase,
            garminTaskUseCase: GarminTaskUseCase,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): WearableDeviceSetupRouterStore = StoreImpl(
            storeFactory,
            mainContext,
            showGarminStart,
            garminTaskUseCase,
            launchType,
            garminConnectAuthUseCase,
        )

        /**
         * The entire Store implementation is delegated to the instance the factory builds, and the
         * executor lambdas capture the constructor parameters, which never change.
         */
        private class StoreImpl(
            storeFactory: StoreFactory,
            mainContext: CoroutineContext,
            showGarminStart: Boolean,
            garminTaskUseCase: GarminTaskUseCase,
            launchType: LaunchType,
            garminConnectAuthUseCase: GarminConnectAuthUseCase,
        ) : WearableDeviceSetupRouterStore, Store<Intent, State, NavigationAction> by storeFactory.create(
            name = "WearableDeviceSetupRouterStore",
            autoInit = false,
            initialState = State(pairingDevice = null),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory(mainContext) {

                // SimpleBootstrapper(Unit) sends a single Unit action during init, so this handler
                // decides the root screen exactly once per store.
                onAction<Unit> {
                    // The launch runs in mainContext; with Main.immediate, the label can go out
                    // straight away when init is already called on the main thread.
                    launch {
                        // ReplaceCurrent swaps out whatever screen the router started with instead
                        // of stacking on top of it. For example, showGarminStart = true makes the
                        // Garmin device start screen the root, and false makes the general setup
                        // start screen the root.
                        if (showGarminStart) {
                            publish(NavigationAction.ReplaceCurrent(WearableDeviceSetupRouterComponent.PresentationChild.JalneDexDeviceStart.Configuration))
                        } else {
                            publish(
                                NavigationAction.ReplaceCurrent(WearableDeviceSetupRouterComponent.PresentationChild.WearableDeviceSetupStart.Configuration),
                            )
                        }
                    }
                }

                // Each branch publishes at most one label; only PairDevice also changes state, so
                // every other intent is purely navigation.
                onIntent<Intent> { intent ->
                    when (intent) {
                        is Intent.SetupOAuthAppOutput -> {
                            // Back returns to the general setup start, and Completed moves forward
                            // with the same OAuth type the app screen reported.
                            when (intent.output) {
                                is SetupOAuthAppComponent.SetupOAuthAppOutput.Back -> {
                                    publish(
                                        NavigationAction.PopTo(
                                            WearableDeviceSetupRouterComponent.PresentationChild.WearableDeviceSetupStart.Configuration,
                                        ),
                                    )
                                }

                                is SetupOAuthAppComponent.SetupOAuthAppOutput.Completed -> {
                                    // For example, Completed with GarminConnect pushes
                                    // DeviceConfiguration(GarminConnect), so the device screen
                                    // continues with the account type just set up.
                                    publish(
                                        NavigationAction.Push(
                                            WearableDeviceSetupRouterComponent.PresentationChild.SetupOAuthDevice.DeviceConfiguration(
                                                intent.output.oauthDeviceType,
                                            ),
                                        ),
                                    )
                                }

                                else -> {
                                    // Do nothing, this output doesn't need to be handled.
                                }
                            }
                        }

                        is Intent.SetupOAuthDeviceOutput -> {
                            when (intent.output) {
                                is SetupOAuthDeviceComponent.Output.Back -> {
                                    // The PopTo target is built from the output's oauthDeviceType,
                                    // so it names the app screen for the same type that led here.
                                    publish(
                                        NavigationAction.PopTo(
                                            WearableDeviceSetupRouterComponent.PresentationChild.SetupOAuthApp.Configuration(
                                                intent.output.oauthDeviceType,
                                            ),
                                        ),
                                    )
                                }

                                is SetupOAuthDeviceComponent.Output.Completed -> {
                                    // The first-sync check is read when the output arrives. If it
                                    // is true, the Garmin device start screen is pushed; if it is
                                    // false, NoOp leaves the stack as it is.
                                    if (garminTaskUseCase.isPendingFirstSync()) {
                                        publish(
                                            NavigationAction.Push(
                                                WearableDeviceSetupRouterComponent.PresentationChild.JalneDexDeviceStart.Configuration,
                                            ),
                                        )
                                    } else {
                                        publish(NavigationAction.NoOp)
                                    }
                                }

                                is SetupOAuthDeviceComponent.Output.Failed -> {
                                    // A failure changes no screens, so the device screen stays
                                    // visible.
                                    publish(NavigationAction.NoOp)
                                }

                                else -> {
                                    // Do nothing, this output doesn't need to be handled.
                                }
                            }
                        }

                        is Intent.JalneDexDevicePairingOutput -> {
                            when (intent.output) {
                                // Pairing back is acknowledged with NoOp, which leaves the pairing
                                // screen on the stack.
                                WearableDevicePairingComponent.Intent.BackClicked -> {
                                    publish(NavigationAction.NoOp)
                                }

                                // Starting again pops back to the scanning screen that pushed
                                // pairing, without creating a second scanning screen.
                                WearableDevicePairingComponent.Intent.StartClicked -> {
                                    publish(
                                        NavigationAction.PopTo(
                                            WearableDeviceSetupRouterComponent.PresentationChild.WearableDeviceScanning.Configuration,
                                        ),
                                    )
                                }
                            }
                        }

                        is Intent.JalneDexDeviceScanningOutput -> {
                            when (intent.output) {
                                // StartScanning sends the user back to the screen that began
                                // scanning, and which screen that is depends on the launch type.
                                WearableDeviceScanningComponent.ScanningIntent.StartScanning -> {
                                    // An OAuth launch reaches scanning through the Garmin device
                                    // start screen, so it returns there.
                                    if (launchType !is LaunchType.WearableDevice) {
                                        publish(
                                            NavigationAction.PopTo(
                                                WearableDeviceSetupRouterComponent.PresentationChild.JalneDexDeviceStart.Configuration,
                                            ),
                                        )
                                        // The return ends this intent's handling here. It also
                                        // lets the code below read launchType as a WearableDevice,
                                        // since on that path the is-check has passed.
                                        return@onIntent
                                    }
                                    // The target depends on the device type. Garmin returns to its
                                    // own start screen and Elnoro returns to the general setup
                                    // start.
                                    when (launchType.wearableDeviceType) {
                                        WearableDeviceType.Garmin -> {
                                            publish(
                                                NavigationAction.PopTo(
                                                    WearableDeviceSetupRouterComponent.PresentationChild.JalneDexDeviceStart.Configuration,
                                                ),
                                            )
                                        }

                                        WearableDeviceType.Elnoro -> {
                                            publish(
                                                NavigationAction.PopTo(
                                                    WearableDeviceSetupRouterComponent.PresentationChild.WearableDeviceSetupStart.Configuration,
                                                ),
                                            )
                                        }
                                    }
                                }

                                is WearableDeviceScanningComponent.ScanningIntent.PairDevice -> {
                                    // The state is updated before the label is published, so
                                    // anything reading state after the Push already sees the
                                    // chosen device. Because the update copies the current state,
                                    // the only field set here is pairingDevice.
                                    dispatch(state().copy(pairingDevice = intent.output.device))

                                    publish(
                                        NavigationAction.Push(
                                            WearableDeviceSetupRouterComponent.PresentationChild.JalneDexDevicePairing.Configuration,
                                        ),
                                    )
                                }

                                // Stopping the scan is acknowledged without moving away from the
                                // scanning screen.
                                WearableDeviceScanningComponent.ScanningIntent.StopScanning -> {
                                    publish(NavigationAction.NoOp)
                                }

                                // Cancelling the pairing pushes troubleshooting on top of the
                                // scanning screen, and troubleshoot back then publishes Dismiss.
                                WearableDeviceScanningComponent.ScanningIntent.CancelPairing -> {
                                    publish(
                                        NavigationAction.Push(
                                            WearableDeviceSetupRouterComponent.PresentationChild.JalneDexDeviceTroubleshoot.Configuration,
                                        ),
                                    )
                                }
                            }
                        }

                        is Intent.JalneDexDeviceStartOutput -> {
                            when (intent.output) {
                                // Retry and Skip both answer with NoOp, so the device start screen
                                // stays until it reports SetupStarted.
                                JalneDexDeviceStartComponent.JalneDexDeviceStartOutput.Retry -> {
                                    publish(NavigationAction.NoOp)
                                }

                                JalneDexDeviceStartComponent.JalneDexDeviceStartOutput.Skip -> {
                                    publish(NavigationAction.NoOp)
                                }

                                JalneDexDeviceStartComponent.JalneDexDeviceStartOutput.SetupStarted -> {
                                    // Scanning is reached only once the start screen reports
                                    // SetupStarted.
                                    publish(
                                        NavigationAction.Push(
                                            WearableDeviceSetupRouterComponent.PresentationChild.WearableDeviceScanning.Configuration,
                                        ),
                                    )
                                }
                            }
                        }

                        is Intent.JalneDexDeviceTroubleshootOutput -> {
                            when (intent.output) {
                                WearableDeviceTroubleshootComponent.TroubleshootOutput.TroubleshootBack -> {
                                    // This is the only place Dismiss is published.
                                    publish(NavigationAction.Dismiss)
                                }
                            }
                        }

                        is Intent.WearableDeviceSetupStartOutput -> {
                            when (intent.output) {
                                // Back from setup start publishes NoOp and pops nothing.
                                WearableDeviceSetupStartComponent.SetupStartOutput.SetupStartBack -> {
                                    publish(NavigationAction.NoOp)
                                }

                                WearableDeviceSetupStartComponent.SetupStartOutput.SetupStartNext -> {
                                    // The check compares launchType with the OAuth object by
                                    // equality. The else-if below uses an is-check so that the
                                    // device type can be read on that path.
                                    if (launchType == LaunchType.OAuth) {
                                        publish(
                                            NavigationAction.Push(
                                                WearableDeviceSetupRouterComponent.PresentationChild.SetupOAuthApp.Configuration(
                                                    OAuthDeviceType.Dexcom,
                                                ),
                                            ),
                                        )
                                    } else if (launchType is LaunchType.WearableDevice) {
                                        // A full Garmin trace with showGarminStart = false and a
                                        // pending setup: setup start, then Next pushes
                                        // SetupOAuthApp(GarminConnect), then Completed pushes
                                        // SetupOAuthDevice(GarminConnect), then Completed with a
                                        // pending first sync pushes device start, then
                                        // SetupStarted pushes scanning, and finally PairDevice
                                        // stores the device and pushes pairing.
                                        when (launchType.wearableDeviceType) {
                                            WearableDeviceType.Garmin -> {
                                                // The auth use case is checked when Next is pressed.
                                                // If it is true, Garmin Connect app setup is pushed
                                                // first; if it is false, account setup is skipped
                                                // and the device start screen is pushed.
                                                if (garminConnectAuthUseCase.isPendingSetup()) {
                                                    publish(
                                                        NavigationAction.Push(
                                                            WearableDeviceSetupRouterComponent.PresentationChild.SetupOAuthApp.Configuration(
                                                                OAuthDeviceType.GarminConnect,
                                                            ),
                                                        ),
                                                    )
                                                } else {
                                                    publish(
                                                        NavigationAction.Push(
                                                            WearableDeviceSetupRouterComponent.PresentationChild.JalneDexDeviceStart.Configuration,
                                                        ),
                                                    )
                                                }
                                            }

                                            WearableDeviceType.Elnoro -> {
                                                // Elnoro needs no account setup and goes straight
                                                // to scanning.
                                                publish(
                                                    NavigationAction.Push(
                                                        WearableDeviceSetupRouterComponent.PresentationChild.WearableDeviceScanning.Configuration,
                                                    ),
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            },
            reducer = KeepLatestReducer(),
        )
    }
}
