/*
 * Builds the settings screen as a Decompose component that holds three MVIKotlin stores (logout,
 * project information, force query) and exposes their states to the view as Values. User actions
 * become intents on the logout store. Labels from that store either bring a presentation child to
 * the front of a single stack navigation or, for logout, notify the parent and close the screen.
 * The stack starts on an Empty configuration, and every child's output handler resets it to Empty.
 * Most constructor dependencies are only forwarded to the stores or to the child components built
 * in presentationChildFactory.
 */
package com.ralvilin.components.settings

import app.completion.Nullable
import app.completion.asObservable
import app.completion.componentScope
import app.completion2.DexcomAuthUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.GarminTaskUseCase
import app.completion2.LogOutUseCase
import app.completion2.ProjectDescriptionUseCase
import app.completion2.TaskUseCase
import app.mvi.ForceQueryStore
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.bluetooth.BluetoothStatusObserver
import app.status.DialogSpec
import app.util2.AppStateHolder
import app.util2.BluetoothPermissionHandler
import app.util2.Preferences
import app.util2.UrlOpener
import app.widget.GarminForceQueryStateProvider
import app.model.SyncController
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.replaceAll
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import widgets2.DebugComponent
import com.ralvilin.components.devices.DevicesComponent
import app.torveren.DSARComponent
import featuretoggle2.FeatureToggleComponent
import app.project.ProjectComponent
import com.ralvilin.components.project.ProjectInformationStore
import connectivity.ConnectivityStatusObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable
import repository.CompletionRepository
import repository.GarminLogDataRepository
import repository.StreamDataRepository
import ui.SettingsComponentView

/**
 * The dependencies are held as fields so presentationChildFactory can pass them to children built
 * later. The output callback reports logout to the parent, and close dismisses the screen.
 */
class SettingsComponent(
    componentContext: ComponentContext,
    private val projectDescriptionUseCase: ProjectDescriptionUseCase,
    private val preference: Preferences,
    private val logOutUseCase: LogOutUseCase,
    private val backgroundService: SyncController,
    private val completionRepository : CompletionRepository,
    private val garminLogDataRepository : GarminLogDataRepository,
    private val streamDataRepository : StreamDataRepository,
    private val elnoroService : ElnoroService,
    private val garminService : GarminService,
    private val bluetoothStatusObserver : BluetoothStatusObserver,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val connectivityStatusObserver : ConnectivityStatusObserver,
    private val garminTaskUseCase : GarminTaskUseCase,
    private val taskUseCase: TaskUseCase,
    private val dexcomAuthUseCase : DexcomAuthUseCase,
    private val garminConnectAuthUseCase : GarminConnectAuthUseCase,
    private val urlOpener : UrlOpener,
    private val crashlyticsService : ErrorLogger,
    private val runtimeShareValueManager : AppStateHolder,
    private val garminForceQueryStateProvider : GarminForceQueryStateProvider,
    private val output : (Output) -> Unit,
    private val close : () -> Unit
) : ComponentContext by componentContext, SettingsComponentView, SettingsActions {
    /**
     * instanceKeeper.getStore runs the factory lambda only when no retained store exists, so the
     * logout store and its state survive configuration changes instead of being rebuilt with each
     * component instance.
     */
    private val store =
        instanceKeeper.getStore {
            LogoutStore.createStore(
                storeFactory = DefaultStoreFactory(),
                urlOpener = urlOpener,
                preferences = preference,
                garminLogDataRepository = garminLogDataRepository,
                streamDataRepository = streamDataRepository,
                completionRepository = completionRepository,
                logOutUseCase = logOutUseCase,
                backgroundService = backgroundService,
                connectivityStatusObserver = connectivityStatusObserver,
                runtimeShareValueManager = runtimeShareValueManager
            )
        }

    private val scope = componentScope()
    /**
     * The view observes the logout store's state through this Value. The intents property below
     * derives the dialog from it.
     */
    override val value: Value<LogoutStore.LogoutState> = store.asObservable()

    private val projectInformationStore =
        instanceKeeper.getStore {
            ProjectInformationStore.create(
                storeFactory = DefaultStoreFactory(),
                projectDescriptionUseCase = projectDescriptionUseCase,
                urlOpener = urlOpener,
            )
        }

    /**
     * Project information state comes from its own retained store, separate from the
     * ProjectComponent that the factory builds when the ProjectInformation child is shown.
     */
    override val projectInformationState: Value<ProjectInformationStore.State> =
        projectInformationStore.asObservable()

    /**
     * Decompose's Value cannot hold null, so the possibly null dialog is wrapped in Nullable. When
     * there is no dialog, a Nullable with no dialog is published rather than no value.
     */
    val intents : Value<Nullable<DialogSpec<LogoutStore.LogoutIntent>>> =
        value.map { state ->
            Nullable(state.dialog)
        }

    /**
     * ForceQueryStore is retained the same way as the other stores, keyed by its type through getStore.
     */
    private val forceQueryStore =
        instanceKeeper.getStore {
            ForceQueryStore.create(
                storeFactory = DefaultStoreFactory(),
                garminForceQueryStateProvider = this.garminForceQueryStateProvider
            )
        }

    /**
     * The force query store's state is exposed as a Value, in the same way as the other two
     * stores.
     */
    override val forceQueryState: Value<ForceQueryStore.State> = forceQueryStore.asObservable()

    // Presentation slot; PresentationChild.Empty means no child is shown.
    private val routerStack = StackNavigation<PresentationChild.Configuration>()

    /**
     * The serializer lets the configuration stack be saved and restored. The key must differ from
     * any other child stack in this context. With handleBackButton set, a back press pops the top
     * child, for example [Empty, Debug] becomes [Empty].
     */
    val childStack: Value<ChildStack<PresentationChild.Configuration, PresentationChild>> =
        childStack(
            source = routerStack,
            serializer = PresentationChild.Configuration.serializer(),
            initialConfiguration = PresentationChild.Empty.Configuration,
            key = "PresentationRouter",
            handleBackButton = true,
            childFactory = ::presentationChildFactory,
        )

    /**
     * The result is true whenever the top of the stack is not Empty. For example, [Empty] gives
     * false and [Empty, DSAR] gives true.
     */
    override val hasActiveChild: Value<Boolean> =
        childStack.map { stack ->
            stack.active.instance !is PresentationChild.Empty
        }

    /**
     * Kotlin runs initializers in textual order, so this block must stay below scope and
     * routerStack. Otherwise the collector would run before those properties are initialized.
     */
    init {
        // Labels from the logout store drive navigation. Each destination label calls
        // bringToFront, which pushes its configuration or moves an existing one to the top. For
        // example, [Empty] plus DsarDestination gives [Empty, DSAR].
        store.labels.onEach(action = {
            when (it) {
                LogoutStore.SettingsDestination.DsarDestination -> routerStack.bringToFront(PresentationChild.DSAR.Configuration)
                LogoutStore.SettingsDestination.DebugDestination -> routerStack.bringToFront(PresentationChild.Debug.Configuration)
                LogoutStore.SettingsDestination.FeatureToggleDestination -> routerStack.bringToFront(PresentationChild.FeatureToggle.Configuration)
                LogoutStore.SettingsDestination.DevicesDestination -> routerStack.bringToFront(PresentationChild.Devices.Configuration)
                // The parent receives Output.LogOut before close is called, so it learns of the
                // logout before the screen is dismissed.
                LogoutStore.SettingsDestination.LogOutDestination -> {
                    output(Output.LogOut)
                    close()
                }
                else -> {}
            }
        }).launchIn(scope)
    }

    /**
     * This handler and the four below all use replaceAll(Empty) rather than a pop, so every
     * stacked child is dropped. For example, [Empty, DSAR, Debug] becomes [Empty].
     */
    private fun onProjectOutput(output: ProjectComponent.Output) {
        when (output) {
            ProjectComponent.Output.Dismissed -> routerStack.replaceAll(PresentationChild.Empty.Configuration)
        }
    }

    /**
     * Debug's Close output returns the stack to Empty, like the other handlers.
     */
    private fun onDebugOutput(output: DebugComponent.Output) {
        when (output) {
            DebugComponent.Output.Close -> routerStack.replaceAll(PresentationChild.Empty.Configuration)
        }
    }

    /**
     * Devices' Dismissed output clears the stack back to Empty.
     */
    private fun onDevicesOutput(output: DevicesComponent.Output) {
        when (output) {
            DevicesComponent.Output.Dismissed -> routerStack.replaceAll(PresentationChild.Empty.Configuration)
        }
    }

    /**
     * FeatureToggle reports Nothing as its only output, and that output closes the child by
     * resetting the stack.
     */
    private fun onFeatureToggleOutput(output: FeatureToggleComponent.Output) {
        when (output) {
            FeatureToggleComponent.Output.Nothing -> routerStack.replaceAll(PresentationChild.Empty.Configuration)
        }
    }

    /**
     * DSAR's Close output resets the stack to Empty.
     */
    private fun onDSAROutput(output: DSARComponent.Output) {
        when (output) {
            DSARComponent.Output.Close -> routerStack.replaceAll(PresentationChild.Empty.Configuration)
        }
    }

    /**
     * Decompose calls this factory for each configuration placed on the stack. Each child gets its
     * own componentContext and a bound handler such as ::onDebugOutput, so its output routes back
     * to this component.
     */
    private fun presentationChildFactory(
        configuration: PresentationChild.Configuration,
        componentContext: ComponentContext,
    ): PresentationChild =
        when (configuration) {
            // Empty is a singleton with no component, and the view treats it as showing no child.
            PresentationChild.Empty.Configuration -> PresentationChild.Empty
            // Only onProjectInformationClicked reaches this child, not a store label. Its
            // ProjectComponent gets Dispatchers.Main.immediate as its main context.
            PresentationChild.ProjectInformation.Configuration ->
                PresentationChild.ProjectInformation(
                    component =
                        ProjectComponent(
                            componentContext = componentContext,
                            projectDescriptionUseCase = projectDescriptionUseCase,
                            urlOpener = urlOpener,
                            mainContext = Dispatchers.Main.immediate,
                            output = ::onProjectOutput,
                        ),
                )
            // Debug receives the shared preferences, repositories, services and force query
            // provider, which are the same instances the stores use.
            PresentationChild.Debug.Configuration ->
                PresentationChild.Debug(
                    component = DebugComponent(
                        componentContext = componentContext,
                        preference = preference,
                        backgroundService = backgroundService,
                        garminLogDataRepository = garminLogDataRepository,
                        completionRepository = completionRepository,
                        runtimeShareValueManager = runtimeShareValueManager,
                        bluetoothStatusObserver = bluetoothStatusObserver,
                        garminService = garminService,
                        garminForceQueryStateProvider = garminForceQueryStateProvider,
                        output = ::onDebugOutput

                    ),
                )
            // Devices gets the Bluetooth, auth, task and error logging dependencies that no other
            // child receives.
            PresentationChild.Devices.Configuration ->
                PresentationChild.Devices(
                    component = DevicesComponent(
                        componentContext = componentContext,
                        elnoroService = elnoroService,
                        garminService = garminService,
                        preference = preference,
                        bluetoothStatusObserver = bluetoothStatusObserver,
                        bluetoothPermissionHandler = bluetoothPermissionHandler,
                        garminTaskUseCase = garminTaskUseCase,
                        taskUseCase = taskUseCase,
                        garminConnectAuthUseCase = garminConnectAuthUseCase,
                        dexcomAuthUseCase = dexcomAuthUseCase,
                        urlOpener = urlOpener,
                        crashlyticsService = crashlyticsService,
                        output = ::onDevicesOutput
                    ),
                )
            PresentationChild.FeatureToggle.Configuration ->
                PresentationChild.FeatureToggle(
                    component = FeatureToggleComponent(
                        componentContext = componentContext,
                        preference = preference,
                        output = ::onFeatureToggleOutput
                    ),
                )
            PresentationChild.DSAR.Configuration ->
                PresentationChild.DSAR(
                    component = DSARComponent(
                        componentContext = componentContext,
                        preference = preference,
                        output = ::onDSAROutput
                    ),
                )
        }

    /**
     * Closing this way calls close directly and sends no Output to the parent, unlike the logout
     * path.
     */
    override fun clickClose() {
        close()
    }

    /**
     * Logout goes through the store. The store's LogOutDestination label, handled in init, is what
     * finally emits Output.LogOut and closes the screen.
     */
    override fun onLogOutClicked() {
        store.accept(LogoutStore.LogoutIntent.ClickLogout)
    }

    override fun toggle() {
        store.accept(intent = LogoutStore.LogoutIntent.ToggleDisableGarminLoggingSwitch)
    }

    override fun onLogoutDialogDismiss() {
        store.accept(LogoutStore.LogoutIntent.CancelShowLogout)
    }

    override fun onPrivacyClicked() {
        store.accept(LogoutStore.LogoutIntent.CancelLogout)
    }

    /**
     * Any intent is forwarded unchanged, for example one carried by the DialogSpec published
     * through intents.
     */
    override fun handleIntent(intent: LogoutStore.LogoutIntent) {
        store.accept(intent = intent)
    }

    /**
     * This call brings project information to the front directly, without going through a store
     * intent or label.
     */
    override fun onProjectInformationClicked() {
        routerStack.bringToFront(PresentationChild.ProjectInformation.Configuration)
    }

    /**
     * LogOut is the only output, and it is emitted only from the LogOutDestination label branch.
     */
    sealed interface Output {
        data object LogOut : Output
    }

    /**
     * Each child pairs a class that holds its component with a serializable Configuration object.
     * Only the configuration is saved, and the component is rebuilt by presentationChildFactory.
     */
    sealed interface PresentationChild {
        @Serializable
        sealed interface Configuration

        data object Empty : PresentationChild {
            @Serializable
            data object Configuration : PresentationChild.Configuration
        }

        data class ProjectInformation(val component: ProjectComponent) : PresentationChild {
            @Serializable
            data object Configuration : PresentationChild.Configuration
        }

        data class DSAR(val component: DSARComponent) : PresentationChild {
            @Serializable
            data object Configuration : PresentationChild.Configuration
        }

        data class FeatureToggle(val component: FeatureToggleComponent) : PresentationChild {
            @Serializable
            data object Configuration : PresentationChild.Configuration
        }

        data class Debug(val component: DebugComponent) : PresentationChild {
            @Serializable
            data object Configuration : PresentationChild.Configuration
        }

        data class Devices(val component: DevicesComponent) : PresentationChild {
            @Serializable
            data object Configuration : PresentationChild.Configuration
        }
    }

}
