/*
 * Runs the wearable device setup flow as a stack of screens whose navigation is decided by a
 * retained MVIKotlin store rather than by the screens themselves. Each child screen reports its
 * output as a store intent, and the store answers with NavigationAction labels. The init block
 * turns those labels into push, pop, popTo or replaceCurrent calls on a StackNavigation, and
 * Decompose then builds each child through presentationChildFactory. The stack starts on an Empty
 * placeholder, so the first real screen comes from a label the store sends after store.init().
 * Leaving the flow is reported to the parent as Output.Close, and an OAuth callback URL from
 * outside is forwarded only when the OAuth device screen is active.
 */
package com.ralvilin.components.jalnedex

import app.bluetooth.BluetoothStatusObserver
import app.completion.popTo
import app.completion2.DexcomAuthUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.GarminTaskUseCase
import app.model.OAuthDeviceType
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.util2.BluetoothPermissionHandler
import app.util2.UrlOpener
import logging.AppLogger
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.router.stack.replaceCurrent
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.essenty.lifecycle.doOnDestroy
import kotlinx.serialization.Serializable

/**
 * isFirstRun is not kept as a field. It only seeds the store's showGarminStart flag, so it takes
 * effect only when a new store is created, not when a retained one is reused.
 */
class WearableDeviceSetupRouterComponent internal constructor(
    private val componentContext: ComponentContext,
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val elnoroService: ElnoroService,
    private val garminService: GarminService,
    private val garminTaskUseCase: GarminTaskUseCase,
    private val garminConnectAuthUseCase: GarminConnectAuthUseCase,
    private val dexcomAuthUseCase: DexcomAuthUseCase,
    private val urlOpener: UrlOpener,
    isFirstRun: Boolean = false,
    private val crashlyticsService: ErrorLogger,
    private val launchType: WearableDeviceSetupRouterStore.LaunchType,
    private val output: (Output) -> Unit
) : ComponentContext by componentContext {

    /**
     * Close is the only signal the parent gets. It is sent by close(), by clickBack on the first
     * screen and by a NoOp label.
     */
    interface Output {
        object Close : Output
    }

    sealed interface PresentationChild {

        /**
         * Configurations are Serializable so the stack can be saved and restored. The data-class
         * variants compare by oAuthDeviceType, so two entries for the same type count as equal.
         */
        @Serializable
        sealed interface Configuration

        class WearableDeviceSetupStart(
            val component: WearableDeviceSetupStartComponent
        ) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        class SetupOAuthApp(
            val component: SetupOAuthAppComponent
        ) : PresentationChild {
            @Serializable
            data class Configuration(val oAuthDeviceType: OAuthDeviceType) : PresentationChild.Configuration
        }

        /**
         * Unlike its siblings, this variant names its configuration DeviceConfiguration. The
         * factory and handleOAuthCallbackUrl match this class by these names.
         */
        class SetupOAuthDevice(val component: SetupOAuthDeviceComponent) : PresentationChild {
            @Serializable
            data class DeviceConfiguration(val oAuthDeviceType: OAuthDeviceType) : Configuration
        }

        class JalneDexDeviceStart(
            val component: JalneDexDeviceStartComponent
        ) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        class WearableDeviceScanning(
            val component: WearableDeviceScanningComponent
        ) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        class JalneDexDevicePairing(
            val component: WearableDevicePairingComponent
        ) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        class JalneDexDeviceTroubleshoot(
            val component: WearableDeviceTroubleshootComponent
        ) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        /**
         * Empty has no component and is the initial stack entry, shown until the store navigates
         * away from it.
         */
        object Empty : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }
    }

    /**
     * Commands reach this navigation only from the label observer in init and from clickBack.
     * childStack turns them into child instances.
     */
    private val stack = StackNavigation<PresentationChild.Configuration>()
    /**
     * getStore keeps the store in the instanceKeeper, so it survives configuration changes. The
     * factory lambda runs only when no retained store exists, which fixes the launch type and
     * showGarminStart at that point.
     */
    private val store = instanceKeeper.getStore {
        WearableDeviceSetupRouterStore.create(
            storeFactory = DefaultStoreFactory(),
            launchType = launchType,
            showGarminStart = isFirstRun,
            garminConnectAuthUseCase = garminConnectAuthUseCase,
            garminTaskUseCase = garminTaskUseCase
        )
    }

    /**
     * Decompose calls presentationChildFactory for every configuration it has to instantiate,
     * including ones restored through the serializer. The key must stay stable for saved state to
     * be found again, and handleBackButton lets the system back button pop entries while a back
     * stack exists.
     */
    val childStack: Value<ChildStack<PresentationChild.Configuration, PresentationChild>> = childStack(
        source = stack,
        serializer = PresentationChild.Configuration.serializer(),
        initialConfiguration = PresentationChild.Empty.Configuration,
        childFactory = ::presentationChildFactory,
        key = "PresentationRouter",
        handleBackButton = true
    )

    /**
     * Reports Close straight to the parent without going through the store.
     */
    fun close() {
        output(Output.Close)
    }

    /**
     * System back pops one screen; on the first screen of the flow it leaves the flow.
     */
    fun clickBack() {
        if (childStack.value.backStack.isEmpty()) close() else stack.pop()
    }

    init {
        // The subscription is made before store.init() so that labels the store sends while
        // starting are not missed.
        val labelsDisposable = store.labels(object : Observer<WearableDeviceSetupRouterStore.NavigationAction> {
            override fun onNext(value: WearableDeviceSetupRouterStore.NavigationAction) {
                when (value) {
                    // NoOp ends the whole flow; it does not leave the stack as it is.
                    WearableDeviceSetupRouterStore.NavigationAction.NoOp -> {
                        output(Output.Close)
                    }

                    // Unlike clickBack, Dismiss never sends Close, even when the first screen of
                    // the flow is on top.
                    WearableDeviceSetupRouterStore.NavigationAction.Dismiss -> {
                        stack.pop()
                    }

                    is WearableDeviceSetupRouterStore.NavigationAction.Push -> {
                        // Any exception from push, including one thrown by the factory while
                        // building the new child, is caught and only printed. The stack stays as
                        // it was and the store is not told that the push failed.
                        try {
                            stack.push(configuration = value.configuration)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    is WearableDeviceSetupRouterStore.NavigationAction.PopTo -> {
                        // popTo is not wrapped in try, so an exception it throws propagates out of
                        // onNext instead of being printed.
                        stack.popTo(configuration = value.configuration)
                    }

                    is WearableDeviceSetupRouterStore.NavigationAction.ReplaceCurrent -> {
                        // Replacing swaps the top entry without keeping it in history, so back
                        // never returns to the replaced screen. Failures are swallowed the same
                        // way as for push.
                        try {
                            stack.replaceCurrent(configuration = value.configuration)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onComplete() {}
        })
        // The store is retained and can outlive this component instance. Disposing on destroy
        // stops it from driving a stack that no longer exists.
        lifecycle.doOnDestroy { labelsDisposable.dispose() }

        // Must run after the labels subscription above, since the store's first navigation arrives
        // as a label.
        store.init()
    }

    /**
     * Called from outside the flow with the redirect URL. The URL is delivered only when the top
     * screen is the OAuth device screen; in any other state it is logged and dropped, with no
     * retry or queueing.
     */
    internal fun handleOAuthCallbackUrl(url: String) {
        // validate that the router is in a child where the callback URL can be handled
        val activeView = childStack.value.active.instance
        if (activeView is PresentationChild.SetupOAuthDevice) {
            val component = activeView.component
            component.handleOAuthCallback(url)
        } else {
            AppLogger.warn("attempt to handle OAuth callback URL when setup device router not in setup oauth device view")
        }
    }

    /**
     * Each child is built with the componentContext Decompose supplies for it, so every screen
     * gets its own lifecycle. Every child's output is wrapped in the matching store intent, which
     * is the only way screens influence navigation. Some branches also read router state, such as
     * launchType and the store's pairingDevice.
     */
    private fun presentationChildFactory(
        configuration: PresentationChild.Configuration,
        componentContext: ComponentContext
    ): PresentationChild {
        return when (configuration) {
            PresentationChild.WearableDeviceSetupStart.Configuration -> {
                PresentationChild.WearableDeviceSetupStart(
                    component = WearableDeviceSetupStartComponent(
                        componentContext = componentContext,
                        launchType = launchType,
                        bluetoothStatusObserver = bluetoothStatusObserver,
                        bluetoothPermissionHandler = bluetoothPermissionHandler,
                        output = { output ->
                            store.accept(WearableDeviceSetupRouterStore.Intent.WearableDeviceSetupStartOutput(output))
                        }
                    )
                )
            }

            is PresentationChild.SetupOAuthApp.Configuration -> {
                // The OAuth device type comes from the configuration. Because the configuration is
                // a data class, entries with different types are distinct while entries with the
                // same type are equal.
                PresentationChild.SetupOAuthApp(
                    component = SetupOAuthAppComponent(
                        componentContext = componentContext,
                        oauthDeviceType = configuration.oAuthDeviceType,
                        garminService = garminService,
                        output = { output ->
                            store.accept(WearableDeviceSetupRouterStore.Intent.SetupOAuthAppOutput(output))
                        }
                    )
                )
            }

            is PresentationChild.SetupOAuthDevice.DeviceConfiguration -> {
                // The screen's OAuth callback is not passed in here. It arrives later through
                // handleOAuthCallbackUrl while this child is active.
                PresentationChild.SetupOAuthDevice(
                    component = SetupOAuthDeviceComponent(
                        componentContext = componentContext,
                        oauthDeviceType = configuration.oAuthDeviceType,
                        garminConnectAuthUseCase = garminConnectAuthUseCase,
                        dexcomAuthUseCase = dexcomAuthUseCase,
                        urlOpener = urlOpener,
                        output = { output ->
                            store.accept(WearableDeviceSetupRouterStore.Intent.SetupOAuthDeviceOutput(output))
                        }
                    )
                )
            }

            PresentationChild.JalneDexDeviceStart.Configuration -> {
                PresentationChild.JalneDexDeviceStart(
                    component = JalneDexDeviceStartComponent(
                        componentContext = componentContext,
                        bluetoothStatusObserver = bluetoothStatusObserver,
                        bluetoothPermissionHandler = bluetoothPermissionHandler,
                        output = { output ->
                            store.accept(
                                WearableDeviceSetupRouterStore.Intent.JalneDexDeviceStartOutput(
                                    output
                                )
                            )
                        }
                    )
                )
            }

            PresentationChild.WearableDeviceScanning.Configuration -> {
                // Scanning requires a wearable launch type; any other launch type throws
                // IllegalArgumentException here. The check also smart-casts launchType so that
                // wearableDeviceType can be read below.
                require(launchType is WearableDeviceSetupRouterStore.LaunchType.WearableDevice)
                // The scanning screen's output is sent to the store as
                // JalneDexDeviceScanningOutput.
                PresentationChild.WearableDeviceScanning(
                    component = WearableDeviceScanningComponent(
                        componentContext = componentContext,
                        wearableDeviceType = launchType.wearableDeviceType,
                        bluetoothStatusObserver = bluetoothStatusObserver,
                        elnoroService = elnoroService,
                        garminService = garminService,
                        output = { output ->
                            store.accept(
                                WearableDeviceSetupRouterStore.Intent
                                    .JalneDexDeviceScanningOutput(output)
                            )
                        }
                    )
                )
            }

            PresentationChild.JalneDexDevicePairing.Configuration -> {
                // The pairing child needs the device already held in the store state. If it is
                // pushed before the store has a device, requireNotNull throws here during
                // navigation, and the try around push only prints that error, so the stack stays
                // where it was.
                val device = requireNotNull(store.state.pairingDevice)
                // This runs after the device lookup, so a missing pairing device fails first, even
                // when the launch type is also wrong.
                require(launchType is WearableDeviceSetupRouterStore.LaunchType.WearableDevice)
                PresentationChild.JalneDexDevicePairing(
                    component = WearableDevicePairingComponent(
                        componentContext = componentContext,
                        wearableDeviceType = launchType.wearableDeviceType,
                        elnoroService = elnoroService,
                        garminService = garminService,
                        garminTaskUseCase = garminTaskUseCase,
                        pairingWearable = device,
                        crashlyticsService = crashlyticsService,
                        output = { output ->
                            store.accept(
                                WearableDeviceSetupRouterStore.Intent
                                    .JalneDexDevicePairingOutput(output)
                            )
                        }
                    )
                )
            }

            PresentationChild.JalneDexDeviceTroubleshoot.Configuration -> {
                // The same wearable launch type requirement and smart cast as for scanning. The
                // troubleshoot screen gets the URL opener but no services.
                require(launchType is WearableDeviceSetupRouterStore.LaunchType.WearableDevice)
                PresentationChild.JalneDexDeviceTroubleshoot(
                    component = WearableDeviceTroubleshootComponent(
                        componentContext = componentContext,
                        wearableDeviceType = launchType.wearableDeviceType,
                        urlOpener = urlOpener,
                        output = { output ->
                            store.accept(
                                WearableDeviceSetupRouterStore.Intent.JalneDexDeviceTroubleshootOutput(
                                    output
                                )
                            )
                        }
                    )
                )
            }

            // Empty builds no component and needs no dependencies, so it can always be restored or
            // shown as the initial entry.
            PresentationChild.Empty.Configuration -> {
                PresentationChild.Empty
            }
        }
    }
}
