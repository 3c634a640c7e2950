/*
 * The app's composition root. On construction it builds one Preferences, one HttpClient and a set
 * of repositories over the single given database. It wraps them in use cases and hands these same
 * instances to every child it creates. RootStore and two helper stores are kept in instanceKeeper.
 * Flows launched in init then turn the root state into stack replacements, and forward the root
 * and notification labels to the active main tab. Properties are initialised top to bottom and the
 * init block comes after all of them, so store, childStack and navigation all exist when the
 * collections start. The public methods turn platform events into store intents.
 */
package com.ralvilin.components.root

import analytics.AnalyticsTracker
import app.background.SharedBackgroundService
import app.bluetooth.BluetoothStatusObserver
import app.completion.asObservable
import app.completion.componentScope
import app.completion2.AppUpdateMetadataUseCase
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
import app.completion2.UploadParticipantStatusUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.elnoro.stream.ElnoroService
import app.elnoro.stream.ErrorReporter
import app.elnoro.stream.GarminService
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.NativeElnoroService
import app.elnoro.stream.ShareGarminQueryService
import app.elnoro.stream.TaskStatusInspectService
import app.garmin2.Exporter
import app.model.Command
import app.model.InitStatus
import app.model.SyncController
import app.model.Task
import app.tasks2.LocalDatabase
import app.util2.AppStateHolder
import app.util2.BluetoothPermissionHandler
import app.util2.FirebaseService
import app.util2.FlagProvider
import app.util2.HmacProvider
import app.util2.Preferences
import app.util2.UrlOpener
import callbacks.RootCallbacks
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.replaceAll
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.ralvilin.components.develop.DevelopRootComponent
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterComponent
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore
import com.ralvilin.components.mainpage.MainPageComponent
import com.ralvilin.components.maintab.MainTabComponent
import com.ralvilin.components.start.StartComponent
import connectivity.ConnectivityStatusObserver
import database.TaskType
import develop.store.DeviceDevelopComponent
import dto.RealTimeResultMarker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable
import network.HttpClientDefaults
import network.error.HttpClient
import network.error.LogForwarder
import network.error.PomeloKtorHttpClient
import notifications.NotificationEvent
import repository.CompletionRepository
import repository.GarminLogDataRepository
import repository.GarminQueryEventRepository
import repository.GarminQueryLogRepository
import repository.GarminRealtimeDataRepository
import repository.NotificationRepository
import repository.StreamDataRepository
import repository.TaskReminderRepository
import repository.TaskRepository
import startup.RootInitializer
import usecase.AuthUseCase
import widgets2.TestDeviceComponent

/**
 * The root of the component tree. RootStore picks the screen (Loading, Start, MainTab, ...); this
 * component keeps the child stack on it and builds each child with the app's use cases. Commands
 * for the device background service go out through [output] (RootActivity's action queue).
 * When [initialConfiguration] is given (the develop screens), the stack starts there and follows
 * only its own navigation, not the store.
 */
class RootComponent(
    componentContext: ComponentContext,
    private val storeFactory: StoreFactory,
    deepLinkUrl: String?,
    initialConfiguration: Child.Configuration? = null,
    private val output: ((Command) -> Unit)? = null,
    private val nativeAppAction: RootCallbacks,
    private val urlOpener: UrlOpener,
    private val hMac: HmacProvider,
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val connectivityStatusObserver: ConnectivityStatusObserver,
    private val garminService: GarminService,
    private val database: LocalDatabase,
    private val sharedFirebaseService: FirebaseService,
    private val runtimeShareValueManager: AppStateHolder,
    private val elnoroService: ElnoroService,
    private val localNotificationService: LocalNotificationService,
    private val appStatusGetter: FlagProvider,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val exporter: Exporter,
    private val analyticsTracker: AnalyticsTracker? = null,
    private val initializer: RootInitializer? = null,
) : ComponentContext by componentContext {

    /**
     * One Preferences instance shared by the HTTP client, the use cases, the root store and the
     * children.
     */
    private val preferences = Preferences()
    /**
     * The single HttpClient that every network use case and the start screen receive.
     */
    private val httpClient: HttpClient = PomeloKtorHttpClient(preferences, HttpClientDefaults.create(), LogForwarder())
    private val crashlyticsService = ErrorReporter()

    /**
     * Each repository wraps the same database, and all of them are created anew with each
     * RootComponent.
     */
    private val taskRepository = TaskRepository(database)
    private val completionRepository = CompletionRepository(database)
    private val garminLogDataRepository = GarminLogDataRepository(database)
    private val garminQueryLogRepository = GarminQueryLogRepository(database)
    private val garminQueryEventRepository = GarminQueryEventRepository(database)
    private val garminRealtimeDataRepository = GarminRealtimeDataRepository(database)
    private val streamDataRepository = StreamDataRepository(database)
    private val notificationRepository = NotificationRepository(database)
    private val taskReminderRepository = TaskReminderRepository(database)

    private val garminConnectAuthUseCase = GarminConnectAuthUseCase(preferences, httpClient)
    private val dexcomAuthUseCase = DexcomAuthUseCase(preferences, httpClient)
    private val updateMetadataUseCase = AppUpdateMetadataUseCase(preferences, httpClient, connectivityStatusObserver)
    private val garminTaskUseCase = GarminTaskUseCase(preferences, runtimeShareValueManager)
    private val uploadParticipantStatusUseCase =
        UploadParticipantStatusUseCase(connectivityStatusObserver, httpClient, preferences, garminTaskUseCase)
    private val notificationUseCase = NotificationUseCase(httpClient, notificationRepository, connectivityStatusObserver)
    private val taskRemindersUseCase = TaskReminderUseCase(taskReminderRepository, localNotificationService)
    private val completionUseCase =
        CompletionUseCase(completionRepository, taskRepository, taskReminderRepository, localNotificationService)
    private val syncProjectCompletionsUseCase = ProjectCompletionSync(httpClient, completionRepository)
    private val taskUseCase = TaskUseCase(taskRepository)
    private val projectTasksUseCase = ProjectTasksUseCase(httpClient, taskRepository)
    private val projectDescriptionUseCase = ProjectDescriptionUseCase(httpClient, preferences)
    private val firebaseTokenUseCase = FirebaseTokenUseCase(httpClient, sharedFirebaseService)
    private val authUseCase = AuthUseCase(httpClient, preferences)
    private val garminLogDataUseCase =
        GarminLogDataUseCase(appStatusGetter, garminQueryLogRepository, garminLogDataRepository, garminQueryEventRepository)
    /**
     * The callback sends RequestUploadData through dispatchCommand, so it does nothing when output
     * is null.
     */
    private val uploadTaskCompletionUseCase =
        UploadTaskCompletionUseCase(connectivityStatusObserver, httpClient, completionRepository, { dispatchCommand(Command.UploadCommand.RequestUploadData) })
    private val taskStatusInspectService =
        TaskStatusInspectService(garminService, taskUseCase, garminRealtimeDataRepository, elnoroService)
    /**
     * The trailing callback gets a Boolean: true sends ForceLoggedOut and false sends LoggedOut.
     * It refers to store, which is assigned further down, so it must not run before construction
     * has finished.
     */
    private val logOutUseCase = LogOutUseCase(
        httpClient, preferences, taskRepository, garminLogDataRepository, garminQueryLogRepository,
        garminRealtimeDataRepository, streamDataRepository, garminQueryEventRepository, notificationRepository,
        taskReminderRepository, localNotificationService, sharedFirebaseService, garminService, elnoroService,
    ) { store.accept(if (it) RootStore.RootIntent.ForceLoggedOut else RootStore.RootIntent.LoggedOut) }

    /**
     * Every device command of this component passes through here; with no output, each one is
     * silently dropped.
     */
    private fun dispatchCommand(command: Command) {
        output?.invoke(command)
    }

    /**
     * On Android the bound BackgroundService does the device work; commands reach it through
     * [output]. The screens reach it as a SyncController.
     */
    private val sharedBackgroundService = object : SharedBackgroundService, SyncController {
        // Background actions are forwarded unchanged as commands.
        override suspend fun invokeBackgroundAction(command: Command) = dispatchCommand(command)
        // firstLaunch is ignored, so each return to the foreground asks for the same
        // GarminRequestSync.
        override suspend fun onForeground(firstLaunch: Boolean) = dispatchCommand(Command.GarminCommand.GarminRequestSync)
        // onBackground, handleEvent and stopAllTasksOnIos do nothing in this implementation.
        override suspend fun onBackground() = Unit
        override suspend fun handleEvent(initStatus: InitStatus) = Unit
        override suspend fun stopAllTasksOnIos() = Unit
        // The SyncController calls each map to one fixed command: start sends UploadSdkLogFile,
        // stop sends RequestUploadData, and resume sends ForceQuery.
        override fun start() = dispatchCommand(Command.GarminCommand.UploadSdkLogFile)
        override fun stop() = dispatchCommand(Command.UploadCommand.RequestUploadData)
        override fun resume() = dispatchCommand(Command.GarminCommand.ForceQuery)
        override fun requestSync() = dispatchCommand(Command.GarminCommand.GarminRequestSync)
        // The task id is carried inside the DownloadLogData command.
        override fun downloadLogData(taskId: String) = dispatchCommand(Command.DeviceCommand.DownloadLogData(taskId))
    }

    /**
     * getStore returns the store already kept in instanceKeeper when there is one. In that case
     * the factory lambda, and the instances it captures, run only the first time.
     */
    private val store = instanceKeeper.getStore {
        // firstLaunch is true when isOnboarded() returns false or null, and false only when it
        // returns true.
        RootStore.factory(
            storeFactory = storeFactory,
            firstLaunch = preferences.isOnboarded() != true,
            preference = preferences,
            taskRepository = taskRepository,
            garminService = garminService,
            garminConnectAuthUseCase = garminConnectAuthUseCase,
            uploadParticipantStatusUseCase = uploadParticipantStatusUseCase,
            notificationUseCase = notificationUseCase,
            projectTasksUseCase = projectTasksUseCase,
            updateMetadataUseCase = updateMetadataUseCase,
            taskRemindersUseCase = taskRemindersUseCase,
            urlOpener = urlOpener,
            crashlyticsService = crashlyticsService,
            deepLink = deepLinkUrl,
            elnoroService = elnoroService,
            sharedBackgroundService = sharedBackgroundService,
        )
    }
    /**
     * The root state exposed as a Decompose Value for the platform UI.
     */
    val rootStoreStates: Value<RootStore.RootState> = store.asObservable()

    /**
     * Also kept in instanceKeeper and fed by completionUseCase; its state is exposed as
     * completionAnimationState.
     */
    private val completionAnimationStore =
        instanceKeeper.getStore { CompletionAnimationStore(storeFactory, completionUseCase) }
    val completionAnimationState: Value<CompletionAnimationStore.State> = completionAnimationStore.asObservable()

    /**
     * In this component the only navigation call is replaceAll with a single configuration, so the
     * stack never holds more than one entry.
     */
    private val navigation = StackNavigation<Child.Configuration>()

    /**
     * Starts at Loading unless initialConfiguration is given. The serializer lets the
     * configuration be saved and restored under the key DefaultRouter. Children are built by
     * childFactory from each configuration.
     */
    val childStack: Value<ChildStack<Child.Configuration, Child>> =
        childStack(
            source = navigation,
            serializer = Child.Configuration.serializer(),
            initialConfiguration = initialConfiguration ?: Child.Loading.Configuration,
            key = "DefaultRouter",
            handleBackButton = true,
            childFactory = ::childFactory,
        )

    /**
     * Receives the child stack itself; its labels are handled in init.
     */
    private val notificationInteractionStore =
        instanceKeeper.getStore { NotificationInteractionStore(storeFactory, childStack) }

    /**
     * The scope in which every collection started in init runs.
     */
    private val scope = componentScope()

    init {
        // With an initial configuration, the store's view state never drives navigation, so the
        // stack stays wherever its own navigation leaves it.
        if (initialConfiguration == null) {
            // Each emitted root state replaces the whole stack with the configuration mapped from
            // its viewComponentState. For example, ShowStart with forceLogout = true becomes
            // Start.Configuration(true), which gives a StartComponent with enabled = true.
            store.states.onEach { navigation.replaceAll(it.viewComponentState.toConfiguration()) }.launchIn(scope)
        }
        // A label held back until the main tab showed is sent on once it does.
        store.states.onEach {
            // This is checked on every emitted state, so ShowNotification is sent again for any
            // state that is ShowMainTab with a non-null pendingLabel.
            if (it.viewComponentState == RootStore.RootViewState.ShowMainTab && it.pendingLabel != null) {
                store.accept(RootStore.RootIntent.ShowNotification)
            }
        }.launchIn(scope)
        // A running timer shows in the service's foreground notification until it ends.
        scope.launch {
            // Arguments: the task source, the service, the Timer task type, and a cast that yields
            // null for any task that is not a StopWatchTimer. Then come a builder for the show
            // command, which uses the timer's notificationId, inProgressLabel and taskType, and a
            // last lambda that builds the hide command from the notificationId.
            followInProgressTask(taskRepository, sharedBackgroundService, TaskType.Timer, { it as? Task.StopWatchTimer },
                { Command.NotificationCommand.ShowTimerNotification(it.notificationId, it.inProgressLabel, it.taskType) }) {
                Command.NotificationCommand.HideTimerNotification(it.notificationId)
            }
        }
        // A tapped reminder or push: the main tabs show the tasks tab, then the task.
        notificationInteractionStore.labels.onEach { label ->
            val mainTab = (childStack.value.active.instance as? Child.MainTab)?.component ?: return@onEach
            // A label that arrives while the active child is not MainTab has already been dropped
            // by the return above. OpenMainTabs and OpenTasks both select the tasks tab, and
            // Dismiss does nothing.
            when (label) {
                is NotificationInteractionStore.Label.ShowTask -> mainTab.openTask(label.taskId)
                NotificationInteractionStore.Label.OpenMainTabs, NotificationInteractionStore.Label.OpenTasks -> mainTab.selectTasks()
                NotificationInteractionStore.Label.Dismiss -> Unit
            }
        }.launchIn(scope)
        // A tapped push's ShowNotificationTab opens the main tab's notifications tab, after a yield:
        // a main tab created in this same pass has not yet subscribed to its store's labels.
        store.labels.onEach {
            // Every other root label is ignored here. After the yield the active child is read
            // again, and nothing happens if it is not MainTab by then.
            if (it == RootStore.RootLabel.ShowNotificationTab) { yield(); (childStack.value.active.instance as? Child.MainTab)?.component?.selectNotifications() }
        }.launchIn(scope)
    }

    /**
     * No view state maps to MainPage, TestDevice or TestElnoro, so those children are reached only
     * through initialConfiguration.
     */
    private fun RootStore.RootViewState.toConfiguration(): Child.Configuration = when (this) {
        RootStore.RootViewState.Loading -> Child.Loading.Configuration
        RootStore.RootViewState.SuccessTransition -> Child.SuccessTransition.Configuration
        is RootStore.RootViewState.ShowStart -> Child.Start.Configuration(forceLogout)
        RootStore.RootViewState.ShowMainTab -> Child.MainTab.Configuration
        RootStore.RootViewState.ShowDevelop -> Child.DevelopRoot.Configuration
        // The setup flow started from the root store always uses the default launch type, OAuth.
        RootStore.RootViewState.ShowJalneDexDevice -> Child.JalneDexStart.Configuration()
    }

    /**
     * Called for each configuration with the child's own ComponentContext; every child receives
     * the shared instances built above rather than copies.
     */
    private fun childFactory(configuration: Child.Configuration, componentContext: ComponentContext): Child =
        when (configuration) {
            Child.Loading.Configuration -> Child.Loading
            // The success screen always shows the fixed message from the companion object.
            Child.SuccessTransition.Configuration -> Child.SuccessTransition(SUCCESS_MESSAGE)
            is Child.Start.Configuration -> Child.Start(
                StartComponent(
                    componentContext = componentContext,
                    storeFactory = storeFactory,
                    httpClient = httpClient,
                    authUseCase = authUseCase,
                    logOutUseCase = logOutUseCase,
                    preference = preferences,
                    urlOpener = urlOpener,
                    uploadParticipantStatusUseCase = uploadParticipantStatusUseCase,
                    enabled = configuration.forceLogout,
                    output = ::onStartOutput,
                )
            )
            // Any output of the main tab is treated as a logout.
            Child.MainTab.Configuration -> Child.MainTab(
                MainTabComponent(
                    componentContext = componentContext,
                    urlOpener = urlOpener,
                    projectTasksUseCase = projectTasksUseCase,
                    projectDescriptionUseCase = projectDescriptionUseCase,
                    taskUseCase = taskUseCase,
                    completionUseCase = completionUseCase,
                    garminTaskUseCase = garminTaskUseCase,
                    dexcomAuthUseCase = dexcomAuthUseCase,
                    garminConnectAuthUseCase = garminConnectAuthUseCase,
                    logOutUseCase = logOutUseCase,
                    preference = preferences,
                    elnoroService = elnoroService,
                    garminService = garminService,
                    bluetoothStatusObserver = bluetoothStatusObserver,
                    bluetoothPermissionHandler = bluetoothPermissionHandler,
                    connectivityStatusObserver = connectivityStatusObserver,
                    uploadTaskCompletionUseCase = uploadTaskCompletionUseCase,
                    completionRepository = completionRepository,
                    garminLogDataRepository = garminLogDataRepository,
                    firebaseTokenUseCase = firebaseTokenUseCase,
                    notificationUseCase = notificationUseCase,
                    syncProjectCompletionsUseCase = syncProjectCompletionsUseCase,
                    backgroundService = sharedBackgroundService,
                    taskStatusInspectService = taskStatusInspectService,
                    crashlyticsService = crashlyticsService,
                    garminLogDataUseCase = garminLogDataUseCase,
                    streamDataRepository = streamDataRepository,
                    runtimeShareValueManager = runtimeShareValueManager,
                    taskRemindersUseCase = taskRemindersUseCase,
                    output = { store.accept(RootStore.RootIntent.LoggedOut) },
                )
            )
            // Gets much the same dependencies as MainTab, and likewise turns any output into
            // LoggedOut.
            Child.MainPage.Configuration -> Child.MainPage(
                MainPageComponent(
                    componentContext = componentContext,
                    projectDescriptionUseCase = projectDescriptionUseCase,
                    taskUseCase = taskUseCase,
                    completionUseCase = completionUseCase,
                    garminTaskUseCase = garminTaskUseCase,
                    dexcomAuthUseCase = dexcomAuthUseCase,
                    garminConnectAuthUseCase = garminConnectAuthUseCase,
                    urlOpener = urlOpener,
                    preference = preferences,
                    elnoroService = elnoroService,
                    garminService = garminService,
                    bluetoothStatusObserver = bluetoothStatusObserver,
                    bluetoothPermissionHandler = bluetoothPermissionHandler,
                    connectivityStatusObserver = connectivityStatusObserver,
                    backgroundService = sharedBackgroundService,
                    taskStatusInspectService = taskStatusInspectService,
                    crashlyticsService = crashlyticsService,
                    garminLogDataUseCase = garminLogDataUseCase,
                    uploadTaskCompletionUseCase = uploadTaskCompletionUseCase,
                    streamDataRepository = streamDataRepository,
                    completionRepository = completionRepository,
                    garminLogDataRepository = garminLogDataRepository,
                    notificationUseCase = notificationUseCase,
                    logOutUseCase = logOutUseCase,
                    taskRemindersUseCase = taskRemindersUseCase,
                    projectTasksUseCase = projectTasksUseCase,
                    firebaseTokenUseCase = firebaseTokenUseCase,
                    syncProjectCompletionsUseCase = syncProjectCompletionsUseCase,
                    runtimeShareValueManager = runtimeShareValueManager,
                    output = { store.accept(RootStore.RootIntent.LoggedOut) },
                )
            )
            is Child.JalneDexStart.Configuration -> Child.JalneDexStart(
                WearableDeviceSetupRouterComponent(
                    componentContext = componentContext,
                    bluetoothStatusObserver = bluetoothStatusObserver,
                    bluetoothPermissionHandler = bluetoothPermissionHandler,
                    elnoroService = elnoroService,
                    garminService = garminService,
                    garminTaskUseCase = garminTaskUseCase,
                    garminConnectAuthUseCase = garminConnectAuthUseCase,
                    dexcomAuthUseCase = dexcomAuthUseCase,
                    urlOpener = urlOpener,
                    isFirstRun = true,
                    crashlyticsService = crashlyticsService,
                    launchType = configuration.launchType,
                    output = { store.accept(RootStore.RootIntent.SwitchCurrentView) },
                )
            )
            // A new ShareGarminQueryService is built each time this child is created.
            Child.TestDevice.Configuration -> Child.TestDevice(
                TestDeviceComponent(
                    componentContext = componentContext,
                    preference = preferences,
                    garminService = garminService,
                    realtimeDataRepository = garminRealtimeDataRepository,
                    streamDataRepository = streamDataRepository,
                    garminQueryService = ShareGarminQueryService(
                        preferences, garminTaskUseCase, exporter, garminLogDataUseCase, runtimeShareValueManager,
                    ),
                    storeFactory = storeFactory,
                )
            )
            // Requires elnoroService to be a NativeElnoroService; any other implementation makes
            // this cast throw ClassCastException.
            Child.TestElnoro.Configuration -> Child.TestElnoro(
                DeviceDevelopComponent(componentContext, elnoroService as NativeElnoroService, storeFactory)
            )
            // Gets the raw inputs, including the nullable output, so that it can build its own
            // screens.
            Child.DevelopRoot.Configuration -> Child.DevelopRoot(
                DevelopRootComponent(
                    componentContext = componentContext,
                    storeFactory = storeFactory,
                    urlOpener = urlOpener,
                    hMac = hMac,
                    bluetoothStatusObserver = bluetoothStatusObserver,
                    connectivityStatusObserver = connectivityStatusObserver,
                    garminService = garminService,
                    sharedFirebaseService = sharedFirebaseService,
                    database = database,
                    runtimeShareValueManager = runtimeShareValueManager,
                    output = output,
                    nativeAppAction = nativeAppAction,
                    elnoroService = elnoroService,
                    localNotificationService = localNotificationService,
                    appStatusGetter = appStatusGetter,
                    bluetoothPermissionHandler = bluetoothPermissionHandler,
                    exporter = exporter,
                    garminLogDataUseCase = garminLogDataUseCase,
                    uploadTaskCompletionUseCase = uploadTaskCompletionUseCase,
                    streamDataRepository = streamDataRepository,
                )
            )
        }

    /**
     * Only StartCompleted goes through the store. CloseAppView calls the native callback directly.
     */
    private fun onStartOutput(output: StartComponent.Output) {
        when (output) {
            StartComponent.Output.StartCompleted -> store.accept(RootStore.RootIntent.SwitchCurrentView)
            StartComponent.Output.CloseAppView -> nativeAppAction.closeApp()
        }
    }

    /**
     * ForceCloseApp first calls the native force-close and is then still passed to the store, like
     * every other intent.
     */
    fun handleIntent(intent: RootStore.RootIntent) {
        if (intent == RootStore.RootIntent.ForceCloseApp) nativeAppAction.forceCloseApp()
        store.accept(intent)
    }

    /**
     * A tapped task reminder opens its task; any other tapped notification opens the
     * notifications tab. One that arrives while the app shows only refreshes the list.
     */
    fun onNotificationEvent(event: NotificationEvent) {
        // The foreground check comes first, so a task reminder received while the app is showing
        // only refreshes the list. A TASK_REMINDER with a null taskId falls through to
        // ShowNotification.
        when {
            event.type == NotificationEvent.Type.ReceiveInForeground ->
                store.accept(RootStore.RootIntent.RefreshNotification)
            event.action == NotificationEvent.TASK_REMINDER && event.taskId != null ->
                notificationInteractionStore.accept(NotificationInteractionStore.Intent(RealTimeResultMarker.Task(event.taskId)))
            else -> store.accept(RootStore.RootIntent.ShowNotification)
        }
    }

    /**
     * The raw result string is passed to the store unchanged.
     */
    fun handleAuthResult(authResult: String) {
        store.accept(RootStore.RootIntent.HandleGarminConnectAuthResult(authResult))
    }

    /** Called on every activity start; firstStart is true only for the first one. */
    fun setLoggedOut(firstStart: Boolean) {
        // Only forwards the flag; what a return to the foreground does is decided by the store.
        store.accept(RootStore.RootIntent.AppCameToForeground(firstStart))
    }

    /** Called when the activity stops. */
    fun onDevelopRootRequested() {
        // Forwards AppEnteredBackground to the store and nothing else.
        store.accept(RootStore.RootIntent.AppEnteredBackground)
    }

    sealed interface Child {
        @Serializable
        sealed interface Configuration

        data object Loading : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }

        /**
         * msg is the text the success screen shows.
         */
        data class SuccessTransition(val msg: String) : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }

        data class Start(val component: StartComponent) : Child {
            @Serializable
            data class Configuration(val forceLogout: Boolean) : Child.Configuration
        }

        data class MainTab(val component: MainTabComponent) : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }

        data class MainPage(val component: MainPageComponent) : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }

        data class JalneDexStart(val component: WearableDeviceSetupRouterComponent) : Child {
            @Serializable
            data class Configuration(
                val launchType: WearableDeviceSetupRouterStore.LaunchType = WearableDeviceSetupRouterStore.LaunchType.OAuth,
            ) : Child.Configuration
        }

        data class TestDevice(val component: TestDeviceComponent) : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }

        data class TestElnoro(val component: DeviceDevelopComponent) : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }

        data class DevelopRoot(val component: DevelopRootComponent) : Child {
            @Serializable
            data object Configuration : Child.Configuration
        }
    }

    private companion object {
        /**
         * Used only by the SuccessTransition child.
         */
        const val SUCCESS_MESSAGE = "Your account is linked"
    }
}
