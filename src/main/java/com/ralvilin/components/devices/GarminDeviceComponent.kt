/*
 * Presents a Garmin device screen whose state lives in a DeviceStore, with a navigation stack of
 * child screens layered over an Empty root. Store labels drive the navigation: each setup or debug
 * effect brings the matching child to the top, and Dismiss is passed up through the output
 * callback. Each child's closing output pops the stack back down to Empty. Primary, secondary and
 * other UI actions are forwarded to the store as intents.
 */
package com.ralvilin.components.devices

import app.bluetooth.BluetoothStatusObserver
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.popWhile
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.jalnedex.SetupOAuthAppComponent
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterComponent
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore
import app.completion.Nullable
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.model.OAuthDeviceType
import app.util2.BluetoothPermissionHandler
import app.util2.Preferences
import app.util2.UrlOpener
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.completion2.DexcomAuthUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.GarminTaskUseCase
import wearable.WearableDeviceType
import kotlinx.serialization.Serializable

/**
 * Most constructor dependencies only pass through to the children built in
 * presentationChildFactory; the store itself receives only garminService and preference.
 */
class GarminDeviceComponent(
    componentContext: ComponentContext,
    private val elnoroService: ElnoroService,
    private val garminService: GarminService,
    private val preference: Preferences,
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val garminTaskUseCase: GarminTaskUseCase,
    private val garminConnectAuthUseCase: GarminConnectAuthUseCase,
    private val dexcomAuthUseCase: DexcomAuthUseCase,
    private val urlOpener: UrlOpener,
    private val crashlyticsService: ErrorLogger,
    private val output: (Output) -> Unit,
    ) : ComponentContext by componentContext, GarminDeviceContract {
    /**
     * The label collection started in init runs in this scope.
     */
    private val scope = componentScope()
    private val router =
        StackNavigation<PresentationChild.Configuration>()

    val childStack = childStack(
        source = router,
        serializer = PresentationChild.Configuration.serializer(),
        initialStack = { listOf(PresentationChild.Empty.Configuration) },
        key = "PresentationRouter",
        handleBackButton = true,
        childFactory = ::presentationChildFactory,
    )

    /**
     * getStore keeps the store in the instance keeper, so the factory lambda runs only when no
     * store is held yet, and the same store survives re-creation of this component.
     */
    private val store = instanceKeeper.getStore {
        DeviceStore.create(
           factory = DefaultStoreFactory(),
           garminService = garminService,
           preference = preference
        )
    }
    /**
     * Exposes the full store state as the observable value required by GarminDeviceContract.
     */
    override val value = store.asObservable()
    /**
     * The dialog may be null, so it is wrapped in Nullable.
     */
    val models = value.map {
        Nullable(it.dialog)
    }

    /**
     * Labels are one-shot effects rather than state, so they are collected once at construction
     * and turned into navigation or output calls.
     */
    init {
        store
            .labels
            .onEach {
                when (it) {
                    DeviceStore.Effect.DeviceSetup -> {
                        // bringToFront moves an existing configuration to the top instead of
                        // adding a duplicate. For example, [Empty, GarminDebug] plus DeviceSetup
                        // gives [Empty, GarminDebug, GarminDeviceSetup]. A later GarminDebug
                        // effect then gives [Empty, GarminDeviceSetup, GarminDebug].
                        router.bringToFront(PresentationChild.GarminDeviceSetup.Configuration)
                    }
                    DeviceStore.Effect.GarminConnectSetup -> {
                        router.bringToFront(PresentationChild.GarminConnectSetup.Configuration)
                    }
                    DeviceStore.Effect.GarminDebug -> {
                        router.bringToFront(PresentationChild.GarminDebug.Configuration)
                    }
                    // Dismiss leaves the stack untouched and only notifies the parent.
                    DeviceStore.Effect.Dismiss -> output(Output.Dismissed)
                }
            }.launchIn(scope)
    }

    /**
     * The store decides what the primary action means; this component only forwards it.
     */
    override fun onPrimaryAction() {
        store.accept(
            DeviceStore.Intent.PrimaryAction
        )
    }

    override fun dispatch(intent: DeviceStore.Intent) {
        store.accept(intent)
    }

    /**
     * Forwarded in the same way as the primary action; the store interprets it.
     */
    override fun onSecondaryAction() {
        store.accept(
            DeviceStore.Intent.SecondaryAction
        )
    }

    /**
     * popWhile removes entries from the top until Empty is on top. [Empty, GarminDeviceSetup,
     * GarminDebug] becomes [Empty], so closing the debug child also closes any child beneath it.
     */
    private fun onGarminDebugOutput(output: GarminDeviceDebugComponent.Output) {
        when (output) {
            GarminDeviceDebugComponent.Output.Close ->
                router.popWhile(predicate = { it != PresentationChild.Empty.Configuration })
        }
    }

    /**
     * Same predicate as the debug handler, so closing setup clears every child above Empty.
     */
    private fun onGarminDeviceSetupOutput(output: WearableDeviceSetupRouterComponent.Output) {
        when (output) {
            WearableDeviceSetupRouterComponent.Output.Close ->
                router.popWhile(predicate = { it != PresentationChild.Empty.Configuration })
        }
    }

    /**
     * Back and Completed are handled alike: both clear the stack down to Empty.
     */
    private fun onJalneDexAppOutput(output: SetupOAuthAppComponent.SetupOAuthAppOutput) {
        when (output) {
            is SetupOAuthAppComponent.SetupOAuthAppOutput.Back,
            is SetupOAuthAppComponent.SetupOAuthAppOutput.Completed ->
                router.popWhile(predicate = { it != PresentationChild.Empty.Configuration })
        }
    }

    /**
     * childStack calls this for each configuration it creates or restores. The componentContext
     * passed in belongs to that child, not to this component.
     */
    private fun presentationChildFactory(
        configuration: PresentationChild.Configuration,
        componentContext: ComponentContext
    ): PresentationChild {
        return when(configuration) {
            // Empty carries no component; it is the root that every popWhile stops at.
            PresentationChild.Empty.Configuration -> PresentationChild.Empty
            PresentationChild.GarminConnectSetup.Configuration ->
                PresentationChild.GarminConnectSetup(
                    component = SetupOAuthAppComponent(
                        componentContext = componentContext,
                        oauthDeviceType = OAuthDeviceType.GarminConnect,
                        garminService = garminService,
                        output = ::onJalneDexAppOutput
                    )
                )
            PresentationChild.GarminDebug.Configuration -> PresentationChild.GarminDebug(
                component = GarminDeviceDebugComponent(
                    componentContext = componentContext,
                    garminService = garminService,
                    output = ::onGarminDebugOutput,
                )
            )
            // The Garmin launch type fixes this setup flow to Garmin devices, even though it also
            // receives Elnoro and Dexcom dependencies.
            PresentationChild.GarminDeviceSetup.Configuration -> PresentationChild.GarminDeviceSetup(
                component = WearableDeviceSetupRouterComponent(
                    componentContext = componentContext,
                    bluetoothStatusObserver = bluetoothStatusObserver,
                    bluetoothPermissionHandler = bluetoothPermissionHandler,
                    elnoroService = elnoroService,
                    garminService = garminService,
                    garminTaskUseCase = garminTaskUseCase,
                    garminConnectAuthUseCase = garminConnectAuthUseCase,
                    dexcomAuthUseCase = dexcomAuthUseCase,
                    urlOpener = urlOpener,
                    crashlyticsService = crashlyticsService,
                    launchType = WearableDeviceSetupRouterStore.LaunchType.WearableDevice(
                        WearableDeviceType.Garmin
                    ),
                    output = ::onGarminDeviceSetupOutput,
                )
            )
        }
    }

    /**
     * Dismissed is the only event this component reports to its parent.
     */
    sealed interface Output {
        object Dismissed: Output
    }

    /**
     * Each child pairs a runtime component with a singleton Configuration object. Because
     * configurations are objects, each child can appear at most once in the stack, and
     * bringToFront finds it by equality.
     */
    sealed interface PresentationChild {
        @Serializable
        sealed interface Configuration

        /**
         * An object rather than a data class, because it holds no component.
         */
        object Empty: PresentationChild {
            @Serializable
            object Configuration: GarminDeviceComponent.PresentationChild.Configuration
        }

        data class GarminDebug(val component: GarminDeviceDebugComponent) : PresentationChild {
            @Serializable
            object Configuration: GarminDeviceComponent.PresentationChild.Configuration
        }

        data class GarminDeviceSetup(val component: WearableDeviceSetupRouterComponent) : PresentationChild {
            @Serializable
            object Configuration: GarminDeviceComponent.PresentationChild.Configuration
        }

        data class GarminConnectSetup(val component: SetupOAuthAppComponent):
            PresentationChild {
            @Serializable
            object Configuration: GarminDeviceComponent.PresentationChild.Configuration
        }
    }

}
