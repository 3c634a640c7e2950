/*
 * Hosts an Elnoro device screen as a Decompose component that keeps an MVIKotlin store and exposes
 * its state as an observable value. User actions reach the store as intents. Store labels drive
 * the side effects: a pair label pushes a setup child onto a presentation stack, and a close label
 * is reported to the parent through the output callback. The setup child is a wearable setup
 * router built from the same injected services. When that router reports closing, the stack is
 * reset to the empty child.
 */
package com.ralvilin.components.devices

import app.bluetooth.BluetoothStatusObserver
import app.completion.Nullable
import app.completion.asObservable
import app.completion.componentScope
import app.completion2.DexcomAuthUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.GarminTaskUseCase
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.util2.BluetoothPermissionHandler
import app.util2.Preferences
import app.util2.UrlOpener
import wearable.WearableDeviceType
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterComponent
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable

class ElnoroDeviceComponent(
    componentContext: ComponentContext,
    private val elnoroService: ElnoroService,
    private val garminService: GarminService,
    private val preference: Preferences,
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val garminTaskUseCase: GarminTaskUseCase,
    private val dexcomAuthUseCase: DexcomAuthUseCase,
    private val garminConnectAuthUseCase: GarminConnectAuthUseCase,
    private val urlOpener: UrlOpener,
    private val crashlyticsService: ErrorLogger,
    private val output: (Output) -> Unit,
) : ComponentContext by componentContext, ElnoroDevice {

    /**
     * Label collection in init is launched in this scope, so labels are handled only while it
     * runs.
     */
    private val scope = componentScope()

    private val navigation = StackNavigation<PresentationChild.Configuration>()

    /**
     * The stack always starts as [Empty], so there is always an active child. With back handling
     * on, back after pairing pops [Empty, Setup] to [Empty]; with only Empty left, back is not
     * consumed here. The key tells this stack apart from others saved in the same context.
     */
    val childStack: Value<ChildStack<PresentationChild.Configuration, PresentationChild>> = childStack(
        source = navigation,
        serializer = PresentationChild.Configuration.serializer(),
        initialStack = { listOf(PresentationChild.Empty.Configuration) },
        key = "PresentationRouter",
        handleBackButton = true,
        childFactory = ::presentationChildFactory
    )

    /**
     * The instance keeper retains the store, so the factory lambda runs only when no store is kept
     * yet, and state survives recreation of the component.
     */
    private val store =
        instanceKeeper.getStore<ElnoroDeviceStore> {
            ElnoroDeviceStore(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory(), preference, elnoroService)
        }

    override val value = store.asObservable()

    /**
     * Wrapping in Nullable lets a null dialog still flow through the Value as "no dialog"
     * instead of being unrepresentable.
     */
    val models = value.map { Nullable(it.dialog) }

    init {
        with(scope) {
            // Each label maps to exactly one effect, and the when must cover every label type.
            store.labels.onEach { label ->
                when (label) {
                    ElnoroDeviceStore.Label.PairLabel -> {
                        // bringToFront moves an existing setup entry to the top instead of adding
                        // a second one. For example, [Empty] becomes [Empty, Setup], and repeating
                        // the pair label leaves it unchanged.
                        navigation.bringToFront(PresentationChild.ElnoroDeviceSetup.Configuration)
                    }

                    ElnoroDeviceStore.Label.CloseLabel -> {
                        // Closing is left to the parent; this component does not change its own
                        // stack here.
                        output(Output.Close)
                    }
                }
            }.launchIn(scope)

        }
    }

    override fun clickBack() {
        store.accept(ElnoroDeviceStore.Intent.CloseIntent)
    }

    override fun onDismissDialog() {
        store.accept(ElnoroDeviceStore.Intent.DismissDialogIntent)
    }

    /**
     * Passes any intent to the store unchanged; clickBack and onDismissDialog are fixed shortcuts
     * for two of them.
     */
    override fun handleIntent(
        intent: ElnoroDeviceStore.Intent,
    ) =
        store.accept(intent)

    interface PresentationChild {
        // Configurations are Serializable so the stack can be saved and restored. Being sealed keeps
        // the factory's when exhaustive without an else branch.
        @Serializable
        sealed interface Configuration

        object Empty : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        data class ElnoroDeviceSetup(val component: WearableDeviceSetupRouterComponent) :
            PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }
    }


    sealed interface Output {
        object Close : Output
    }

    /**
     * Only Close is acted on; any other router output is ignored here.
     */
    private fun onWearableDeviceSetupRouterOutput(ouput: WearableDeviceSetupRouterComponent.Output) {
        if (ouput == WearableDeviceSetupRouterComponent.Output.Close) {
            // Replaces the whole stack with [Empty] rather than popping, so the setup child is
            // dropped even if other entries sat above it.
            navigation.navigate { listOf(PresentationChild.Empty.Configuration) }
        }
    }

    /**
     * Called by the stack for each configuration it needs to turn into a live child; the child
     * gets its own component context from the stack.
     */
    private fun presentationChildFactory(
        configuration: PresentationChild.Configuration,
        componentContext: ComponentContext,
    ): PresentationChild =
        when (configuration) {

            // The router always starts with the launch type fixed to the Elnoro wearable.
            PresentationChild.ElnoroDeviceSetup.Configuration -> PresentationChild.ElnoroDeviceSetup(
                WearableDeviceSetupRouterComponent(
                    componentContext,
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
                        wearableDeviceType = WearableDeviceType.Elnoro
                    ),
                    output = ::onWearableDeviceSetupRouterOutput
                )
            )

            PresentationChild.Empty.Configuration -> PresentationChild.Empty
        }

}
