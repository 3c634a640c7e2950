/*
 * Hosts the app's main tab screen: an MVIKotlin store holds which tab is selected, and a Decompose
 * child stack shows the Notifications, Tasks or Settings child for it. Tab selection goes one way
 * only: public methods send intents to the store, and the tab changes when the store emits a
 * TabClicked label, which the init block turns into a bringToFront call. Back, click and
 * OAuth-callback events are passed to whichever child is active at that moment. The store and the
 * shared Garmin state provider must exist before the child stack is built, because building it
 * reads the store state and may create the settings child. The parent learns through
 * Output.Finished when the store reports Initialized or when settings reports a logout.
 */
package com.ralvilin.components.maintab

import app.completion.asObservable
import app.completion.componentScope
import app.completion2.CompletionUseCase
import app.completion2.DexcomAuthUseCase
import app.completion2.FirebaseTokenUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.GarminLogDataUseCase
import app.completion2.GarminTaskUseCase
import app.completion2.LogOutUseCase
import app.completion2.NotificationUseCase
import app.completion2.ProjectCompletionSync
import app.completion2.ProjectDescriptionUseCase
import app.completion2.ProjectTasksUseCase
import app.completion2.TaskReminderUseCase
import app.completion2.TaskUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.bluetooth.BluetoothStatusObserver
import app.component.BaseComponent
import app.model.SyncController
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.elnoro.stream.TaskStatusInspectService
import app.util2.AppStateHolder
import app.util2.BluetoothPermissionHandler
import app.util2.LocalProjectDescription
import app.util2.Preferences
import app.util2.UrlOpener
import app.widget.GarminForceQueryStateProvider
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.notifications.NotificationsComponent
import com.ralvilin.components.settings.SettingsComponent
import com.ralvilin.components.tasks.TasksComponent
import connectivity.ConnectivityStatusObserver
import logging.AppLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable
import repository.CompletionRepository
import repository.GarminLogDataRepository
import repository.StreamDataRepository

/**
 * Takes every dependency its three children need and hands each child a subset; mainContext
 * defaults to Dispatchers.Main.immediate and is only given to the store.
 */
class MainTabComponent(
    componentContext: ComponentContext,
    private val urlOpener: UrlOpener,
    private val projectTasksUseCase: ProjectTasksUseCase,
    private val projectDescriptionUseCase: ProjectDescriptionUseCase,
    private val taskUseCase: TaskUseCase,
    private val completionUseCase: CompletionUseCase,
    private val garminTaskUseCase: GarminTaskUseCase,
    private val dexcomAuthUseCase: DexcomAuthUseCase,
    private val garminConnectAuthUseCase: GarminConnectAuthUseCase,
    private val logOutUseCase: LogOutUseCase,
    private val preference: Preferences,
    private val elnoroService: ElnoroService,
    private val garminService: GarminService,
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val connectivityStatusObserver: ConnectivityStatusObserver,
    private val uploadTaskCompletionUseCase: UploadTaskCompletionUseCase,
    private val completionRepository: CompletionRepository,
    private val garminLogDataRepository: GarminLogDataRepository,
    private val firebaseTokenUseCase: FirebaseTokenUseCase,
    private val notificationUseCase: NotificationUseCase,
    private val syncProjectCompletionsUseCase: ProjectCompletionSync,
    private val backgroundService: SyncController,
    private val taskStatusInspectService: TaskStatusInspectService,
    private val crashlyticsService: ErrorLogger,
    private val garminLogDataUseCase: GarminLogDataUseCase,
    private val streamDataRepository: StreamDataRepository,
    private val runtimeShareValueManager: AppStateHolder,
    private val taskRemindersUseCase: TaskReminderUseCase,
    private val mainContext: CoroutineContext = Dispatchers.Main.immediate,
    private val output: (Output) -> Unit,
) : ComponentContext by componentContext {

    // getStore keeps the store in the instanceKeeper, so the factory lambda runs only when no
    // retained store exists, and a recreated component reuses the same store and its state.
    private val store =
        instanceKeeper.getStore {
            // The store gets only the use cases for sync, reminders, tokens, notifications and
            // logout; the tab children are given their own dependencies in childFactory.
            MainTabStore(
                storeFactory = DefaultStoreFactory(),
                backgroundService = backgroundService,
                taskRemindersUseCase = taskRemindersUseCase,
                projectTasksUseCase = projectTasksUseCase,
                projectDescriptionUseCase = projectDescriptionUseCase,
                uploadTaskCompletionUseCase = uploadTaskCompletionUseCase,
                firebaseTokenUseCase = firebaseTokenUseCase,
                logOutUseCase = logOutUseCase,
                notificationUseCase = notificationUseCase,
                syncProjectCompletionsUseCase = syncProjectCompletionsUseCase,
                mainContext = mainContext,
            )
        }
    // UI layers observe the store state, including the selected tab and the list of tabs, through
    // this Value.
    val states: Value<MainTabStore.State> = store.asObservable()

    // The label collection in init runs in this scope.
    private val coroutineScope = componentScope()

    // One instance is created per main tab component and handed to every settings child built from
    // it. Declared above childStack, whose initial child may be the settings child.
    private val sharedData = GarminForceQueryStateProvider(
        garminLogDataUseCase = garminLogDataUseCase,
        streamDataRepository = streamDataRepository,
        appStateHolder = runtimeShareValueManager,
    )

    // Only the label handler in init drives this navigation, always with bringToFront, so the
    // stack never holds the same tab configuration twice.
    private val navigation = StackNavigation<Child.Configuration>()

    // initialConfiguration reads store.state at construction, which is why store is declared
    // above. The key identifies the saved stack, so changing it drops any restored state. With
    // handleBackButton, Decompose pops the top child on back when more than one is stacked: after
    // Tasks then Settings, back returns to Tasks.
    val childStack: Value<ChildStack<Child.Configuration, Child>> =
        childStack(
            source = navigation,
            serializer = Child.Configuration.serializer(),
            initialConfiguration = store.state.selectedTab.toConfiguration(),
            key = "DefaultRouter",
            handleBackButton = true,
            childFactory = ::childFactory,
        )

    init {
        // Store labels are side effects rather than state, so each tab click label reaches
        // navigation once as it is collected here.
        store.labels
            .onEach { label ->
                when (label) {
                    is MainTabStore.Label.TabClicked -> {
                        val configuration = label.tab.toConfiguration()
                        // bringToFront moves an existing configuration to the top instead of
                        // adding a copy: from [Tasks, Settings], clicking Tasks gives [Settings,
                        // Tasks].
                        navigation.bringToFront(configuration)
                    }
                    MainTabStore.Label.Initialized -> {
                        // Initialized ends the main tab flow with the same Finished output as a
                        // logout from settings.
                        output(Output.Finished)
                    }
                }
            }
            .launchIn(coroutineScope)
    }

    // Goes through the store rather than navigation; first throws NoSuchElementException if the
    // state's tab list has no Notifications entry.
    fun selectNotifications() {
        val currentState = store.state
        selectTab(tab = currentState.tabs.first { it is MainTabStore.Tab.Notifications })
    }

    /** Opens the task's panel (or task set) on the tasks tab, when that tab shows. */
    fun openTask(taskId: String) {
        (childStack.value.active.instance as? Child.Tasks)?.component?.openTask(taskId)
    }

    // Same as selectNotifications but for the Tasks entry; it also throws if no Tasks tab is
    // listed.
    fun selectTasks() {
        val currentState = store.state
        selectTab(tab = currentState.tabs.first { it is MainTabStore.Tab.Tasks })
    }

    // The when covers every tab variant and maps each to its single object configuration, so a new
    // Tab subtype will not compile until it is mapped here.
    private fun MainTabStore.Tab.toConfiguration(): Child.Configuration {
        return when (this) {
            is MainTabStore.Tab.Notifications -> Child.Notifications.Configuration
            is MainTabStore.Tab.Tasks -> Child.Tasks.Configuration
            is MainTabStore.Tab.Settings -> Child.Settings.Configuration
        }
    }

    // Decompose calls this whenever a child for a configuration is created, including when a saved
    // stack is restored, and passes each child its own componentContext.
    private fun childFactory(configuration: Child.Configuration, componentContext: ComponentContext): Child =
        when (configuration) {
            // The notifications child's outputs are ignored.
            Child.Notifications.Configuration -> Child.Notifications(
                component = NotificationsComponent(
                    componentContext = componentContext,
                    notificationUseCase = notificationUseCase,
                    output = {},
                ),
            )
            // Every settings child built by this component receives the same sharedData instance,
            // and its outputs go to onSettingsOutput.
            Child.Settings.Configuration -> Child.Settings(
                component = SettingsComponent(
                    componentContext = componentContext,
                    projectDescriptionUseCase = projectDescriptionUseCase,
                    preference = preference,
                    logOutUseCase = logOutUseCase,
                    backgroundService = backgroundService,
                    completionRepository = completionRepository,
                    garminLogDataRepository = garminLogDataRepository,
                    streamDataRepository = streamDataRepository,
                    elnoroService = elnoroService,
                    garminService = garminService,
                    bluetoothStatusObserver = bluetoothStatusObserver,
                    bluetoothPermissionHandler = bluetoothPermissionHandler,
                    connectivityStatusObserver = connectivityStatusObserver,
                    garminTaskUseCase = garminTaskUseCase,
                    taskUseCase = taskUseCase,
                    dexcomAuthUseCase = dexcomAuthUseCase,
                    garminConnectAuthUseCase = garminConnectAuthUseCase,
                    urlOpener = urlOpener,
                    crashlyticsService = crashlyticsService,
                    runtimeShareValueManager = runtimeShareValueManager,
                    garminForceQueryStateProvider = sharedData,
                    output = ::onSettingsOutput,
                ) {},
            )
            // The tasks child gets no output callback; the parent only reaches it through calls
            // such as openTask, closeTaskPanel and handleOAuthCallback.
            Child.Tasks.Configuration -> Child.Tasks(
                component = TasksComponent(
                    componentContext = componentContext,
                    projectDescriptionUseCase = projectDescriptionUseCase,
                    taskUseCase = taskUseCase,
                    completionUseCase = completionUseCase,
                    garminTaskUseCase = garminTaskUseCase,
                    dexcomAuthUseCase = dexcomAuthUseCase,
                    garminConnectAuthUseCase = garminConnectAuthUseCase,
                    urlOpener = urlOpener,
                    preference = preference,
                    elnoroService = elnoroService,
                    garminService = garminService,
                    bluetoothStatusObserver = bluetoothStatusObserver,
                    bluetoothPermissionHandler = bluetoothPermissionHandler,
                    connectivityStatusObserver = connectivityStatusObserver,
                    backgroundService = backgroundService,
                    taskStatusInspectService = taskStatusInspectService,
                    crashlyticsService = crashlyticsService,
                    garminLogDataUseCase = garminLogDataUseCase,
                    uploadTaskCompletionUseCase = uploadTaskCompletionUseCase,
                    streamDataRepository = streamDataRepository,
                    runtimeShareValueManager = runtimeShareValueManager,
                ),
            )
        }

    // this.output is needed because the parameter name shadows the constructor's output callback;
    // a LogOut becomes Output.Finished for the parent.
    private fun onSettingsOutput(output: SettingsComponent.Output) {
        when (output) {
            SettingsComponent.Output.LogOut -> {
                this.output(Output.Finished)
            }
        }
    }

    // Sends OnResume to the store; any tab change that follows arrives through a label, as with
    // clicks.
    fun resetTab() {
        store.accept(MainTabStore.Intent.OnResume)
    }

    // Does not navigate directly: the stack changes only if the store answers with a TabClicked
    // label.
    fun selectTab(tab: MainTabStore.Tab) {
        store.accept(MainTabStore.Intent.ClickTab(tab = tab))
    }

    // Only the tasks tab reacts, by closing its task panel; on the other tabs this is a no-op, and
    // it never pops the stack itself.
    fun handleBack(): Unit =
        when (val child = childStack.value.active.instance) {
            is Child.Notifications -> {}
            is Child.Settings -> {}
            is Child.Tasks -> {
                child.component.closeTaskPanel()
            }
        }

    // For the one description value: on the notifications tab it closes the open detail, and on
    // any other tab it switches to notifications.
    fun handleClick(clickAction: LocalProjectDescription) {
        when (clickAction) {
            LocalProjectDescription.LocalProjectDescriptionAdapter -> {
                when (val child = childStack.value.active.instance) {
                    is Child.Notifications -> child.component.closeDetail()
                    is Child.Settings -> {
                        selectNotifications()
                    }
                    is Child.Tasks -> {
                        selectNotifications()
                    }
                }
            }
        }
    }

    // OAuth callbacks are only handled by the tasks tab.
    fun handleOAuthCallback(url: String) {
        // When another tab is active, the URL is logged and dropped, not queued for later.
        when (val child = childStack.value.active.instance) {
            is Child.Tasks -> child.component.handleOAuthCallback(url)
            else -> AppLogger.warn("attempt to handle OAuth callback URL in main tab when not in tasks tab")
        }
    }

    // Each child pairs one tab component with the object configuration that identifies it in the
    // stack.
    sealed interface Child {

        /**
         * Typed as BaseComponent so code that holds any child can reach its component without
         * checking which tab it is.
         */
        val component: BaseComponent

        /**
         * Configurations must be Serializable so the stack can be saved and restored; each is an
         * object because a tab never has more than one instance.
         */
        @Serializable
        sealed interface Configuration

        class Settings(
            override val component: SettingsComponent,
        ) : Child {
            @Serializable
            object Configuration : Child.Configuration
        }

        class Notifications(
            override val component: NotificationsComponent,
        ) : Child {
            @Serializable
            object Configuration : Child.Configuration
        }

        class Tasks(
            override val component: TasksComponent,
        ) : Child {
            @Serializable
            object Configuration : Child.Configuration
        }
    }

    // Finished is emitted both when the store reports Initialized and when the settings child logs
    // out.
    sealed interface Output {
        object Finished : Output
    }
}
