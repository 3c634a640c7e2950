/*
 * Runs a devices screen whose state lives in an MVIKotlin store and which presents Garmin or
 * Elnoro setup as children of a Decompose stack. UI intents reach the store through dispatch and
 * start, and the store's state is exposed as value. Store labels either bring a setup
 * configuration to the top of the stack or report dismissal to the parent through output. Both
 * setup children are built from the services passed into this component. When a child closes, it
 * brings the empty configuration to the front.
 */
package com.ralvilin.components.devices

import app.bluetooth.BluetoothStatusObserver
import app.completion.asObservable
import app.completion.componentScope
import app.completion2.DexcomAuthUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.GarminTaskUseCase
import app.completion2.TaskUseCase
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.util2.BluetoothPermissionHandler
import app.util2.Preferences
import app.util2.UrlOpener
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.devices.DevicesStore.Intent
import com.ralvilin.components.devices.DevicesStore.Label
import com.ralvilin.components.devices.DevicesStore.State
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable

class DevicesComponent(
    componentContext: ComponentContext,
    private val elnoroService: ElnoroService,
    private val garminService: GarminService,
    private val preference: Preferences,
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val garminTaskUseCase: GarminTaskUseCase,
    private val taskUseCase: TaskUseCase,
    private val garminConnectAuthUseCase: GarminConnectAuthUseCase,
    private val dexcomAuthUseCase: DexcomAuthUseCase,
    private val urlOpener: UrlOpener,
    private val crashlyticsService: ErrorLogger,
    private val output: (Output) -> Unit
) : DevicesContract, ComponentContext by componentContext {

    /**
     * The label collection started in init runs in this scope.
     */
    private val scope = componentScope()

    /**
     * The only event this component reports to its parent, sent when the store emits
     * Label.Dismiss.
     */
    sealed interface Output {
        object Dismissed : Output
    }

    /**
     * Holds configurations only; the matching children are built by presentationChildFactory.
     */
    private val navigation = StackNavigation<PresentationChild.Configuration>()
    val childStack: Value<ChildStack<PresentationChild.Configuration, PresentationChild>> =
        childStack(
            source = navigation,
            serializer = PresentationChild.Configuration.serializer(),
            initialConfiguration = PresentationChild.Empty.Configuration,
            key = "PresentationRouter",
            handleBackButton = true,
            childFactory = ::presentationChildFactory,
        )

    /**
     * getStore builds the store only when the instance keeper does not already hold one, so the
     * same store survives configuration changes instead of being recreated.
     */
    private val store: DevicesStore =
        instanceKeeper.getStore {
            DevicesStore.create(
                storeFactory = DefaultStoreFactory(),
                garminTaskUseCase = garminTaskUseCase,
                taskUseCase = taskUseCase,
            )
        }

    /**
     * Exposes the store's state to the UI, while labels are handled separately in init.
     */
    override val value: Value<State> = store.asObservable()

    init {
        // Labels are one-off events, unlike state. Garmin and Elnoro setup are shown by moving
        // their configuration on top of the stack, while Dismiss leaves this component through
        // output.
        store.labels
            .onEach { label ->
                when (label) {
                    // Only the parent is told; the presentation stack is left unchanged.
                    Label.Dismiss -> output(Output.Dismissed)
                    // bringToFront moves an existing equal configuration to the top instead of
                    // adding a duplicate. For example, [Empty] becomes [Empty, Garmin], and a
                    // later OpenElnoroSetup gives [Empty, Garmin, Elnoro].
                    Label.OpenGarminSetup -> navigation.bringToFront(
                        PresentationChild.Garmin.Configuration
                    )
                    Label.OpenElnoroSetup -> navigation.bringToFront(
                        PresentationChild.Elnoro.Configuration
                    )
                }
            }
            .launchIn(scope)
    }

    /**
     * Intents go to the store unchanged; the resulting state and labels come back through value
     * and the label collection in init.
     */
    override fun dispatch(intent: Intent) {
        store.accept(intent)
    }

    /**
     * Each Configuration is a singleton object, so equality checks in the factory's when and in
     * bringToFront compare the same instance.
     */
    sealed interface PresentationChild {
        data class Garmin(val component: GarminDeviceComponent) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        data class Elnoro(val component: ElnoroDeviceComponent) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        object Empty : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        @Serializable
        sealed interface Configuration
    }

    /**
     * Called by the child stack whenever a child is built from a configuration, including after
     * restoring saved state. The two children share the same services but receive different output
     * handlers.
     */
    private fun presentationChildFactory(
        configuration: PresentationChild.Configuration,
        componentContext: ComponentContext,
    ): PresentationChild =
        when (configuration) {
            PresentationChild.Garmin.Configuration -> PresentationChild.Garmin(
                GarminDeviceComponent(
                    componentContext = componentContext,
                    elnoroService = elnoroService,
                    garminService = garminService,
                    preference = preference,
                    bluetoothStatusObserver = bluetoothStatusObserver,
                    bluetoothPermissionHandler = bluetoothPermissionHandler,
                    garminTaskUseCase = garminTaskUseCase,
                    garminConnectAuthUseCase = garminConnectAuthUseCase,
                    dexcomAuthUseCase = dexcomAuthUseCase,
                    urlOpener = urlOpener,
                    crashlyticsService = crashlyticsService,
                    output = ::onGarminOutput
                ),
            )
            PresentationChild.Elnoro.Configuration -> PresentationChild.Elnoro(
                ElnoroDeviceComponent(
                    componentContext = componentContext,
                    elnoroService = elnoroService,
                    garminService = garminService,
                    preference = preference,
                    bluetoothStatusObserver = bluetoothStatusObserver,
                    bluetoothPermissionHandler = bluetoothPermissionHandler,
                    garminTaskUseCase = garminTaskUseCase,
                    dexcomAuthUseCase = dexcomAuthUseCase,
                    garminConnectAuthUseCase = garminConnectAuthUseCase,
                    urlOpener = urlOpener,
                    output = ::onElnoroOutput,
                    crashlyticsService = crashlyticsService,
                ),
            )
            // Empty carries no component, so this state presents nothing.
            PresentationChild.Empty.Configuration -> PresentationChild.Empty
        }

    /**
     * Refresh is sent on each call, not at construction, so the caller decides when loading
     * begins.
     */
    override fun start() {
        store.accept(Intent.Refresh)
    }

    /**
     * Dismissal brings Empty back to the top rather than popping. For example, [Empty, Garmin]
     * becomes [Garmin, Empty].
     */
    private fun onGarminOutput(output: GarminDeviceComponent.Output) {
        when (output) {
            GarminDeviceComponent.Output.Dismissed -> {
                navigation.bringToFront(PresentationChild.Empty.Configuration)
            }
        }
    }

    /**
     * Elnoro's Close is handled the same way as Garmin's Dismissed, by making Empty the top
     * configuration.
     */
    private fun onElnoroOutput(output: ElnoroDeviceComponent.Output) {
        when (output) {
            ElnoroDeviceComponent.Output.Close -> {
                navigation.bringToFront(PresentationChild.Empty.Configuration)
            }
        }
    }
}
