/*
 * Hosts the main page. It builds and retains several MVIKotlin stores (MainPageStore,
 * ConnectionStatusStore, GarminStore, ElnoroWidgetStore and OAuthStore), exposes their state to
 * the UI, and turns their one-shot labels into navigation on a Decompose child stack. Every
 * navigation call, whether it comes from a label, a public UI method or a child's output callback,
 * goes through childStackNavigation.bringToFront. Each child's close output brings the Empty
 * configuration back to the top. presentationChildFactory rebuilds each child component from its
 * saved configuration and the constructor's dependencies, and child outputs return through the
 * private on...Output handlers. Logout is the only event passed upward, and it can come from
 * either the task store or the Settings child.
 */
package com.ralvilin.components.mainpage

import app.bluetooth.BluetoothStatusObserver
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.notifications.NotificationsComponent
import app.project.ProjectComponent
import com.ralvilin.components.settings.SettingsComponent
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterComponent
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore
import com.ralvilin.components.jalnedex.WearableDeviceTroubleshootComponent
import taskhistory.TaskHistoryComponent
import com.ralvilin.components.taskpanel.TaskPanelComponent
import com.ralvilin.components.taskset.TaskSetComponent
import connectivity.ConnectivityStatusObserver
import database.TaskType as DataType
import wearable.WearableDeviceType
import app.completion.asObservable
import app.completion.componentScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable
import logging.AppLogger
import app.model.SyncController
import app.model.ProjectTask
import mvi.GarminStore
import app.mvi.ElnoroWidgetStore
import mvi.OAuthStore
import app.mvi.DexcomWidgetMvi
import app.util2.AppStateHolder
import app.util2.BluetoothPermissionHandler
import app.util2.Preferences
import app.util2.UrlOpener
import presentation.ChildPresentationAware
import repository.CompletionRepository
import repository.GarminLogDataRepository
import repository.StreamDataRepository
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.elnoro.stream.TaskStatusInspectService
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
import app.widget.GarminForceQueryStateProvider
import app.widget.CloudWidgetStateProvider as ConnectionStatusProvider
import app.widget.GarminWidgetStateProvider
import app.widget.StreamDataUploadStateProvider as StreamDataSource

/**
 * Most constructor parameters are only handed on, either to a store factory or to a child built in
 * presentationChildFactory. The four parameters without val (taskRemindersUseCase,
 * projectTasksUseCase, firebaseTokenUseCase, syncProjectCompletionsUseCase) are used only inside
 * the taskStore factory lambda. mainContext defaults to Dispatchers.Main.immediate and goes to
 * every store and child that takes a context. output receives Output.Logout.
 */
class MainPageComponent(
    componentContext: ComponentContext,
    private val projectDescriptionUseCase: ProjectDescriptionUseCase,
    private val taskUseCase: TaskUseCase,
    private val completionUseCase: CompletionUseCase,
    private val garminTaskUseCase: GarminTaskUseCase,
    private val dexcomAuthUseCase: DexcomAuthUseCase,
    private val garminConnectAuthUseCase: GarminConnectAuthUseCase,
    private val urlOpener: UrlOpener,
    private val preference: Preferences,
    private val elnoroService: ElnoroService,
    private val garminService: GarminService,
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val connectivityStatusObserver: ConnectivityStatusObserver,
    private val backgroundService: SyncController,
    private val taskStatusInspectService: TaskStatusInspectService,
    private val crashlyticsService: ErrorLogger,
    private val garminLogDataUseCase: GarminLogDataUseCase,
    private val uploadTaskCompletionUseCase: UploadTaskCompletionUseCase,
    private val streamDataRepository: StreamDataRepository,
    private val completionRepository: CompletionRepository,
    private val garminLogDataRepository: GarminLogDataRepository,
    private val notificationUseCase: NotificationUseCase,
    private val logOutUseCase: LogOutUseCase,
    taskRemindersUseCase: TaskReminderUseCase,
    projectTasksUseCase: ProjectTasksUseCase,
    firebaseTokenUseCase: FirebaseTokenUseCase,
    syncProjectCompletionsUseCase: ProjectCompletionSync,
    private val runtimeShareValueManager: AppStateHolder,
    private val mainContext: CoroutineContext = Dispatchers.Main.immediate,
    private val output: (Output) -> Unit
) : ComponentContext by componentContext, ChildPresentationAware {

    // getStore keeps the store in instanceKeeper, so this lambda runs only when no retained store
    // exists yet. When the component is recreated with the same instance keeper, the existing
    // store and its state are reused and the arguments below are not read again.
    private val taskStore = instanceKeeper.getStore {
        MainPageStore.create(
            DefaultStoreFactory(),
            taskUseCase,
            taskStatusInspectService,
            backgroundService,
            taskRemindersUseCase,
            projectTasksUseCase,
            projectDescriptionUseCase,
            uploadTaskCompletionUseCase,
            firebaseTokenUseCase,
            logOutUseCase,
            notificationUseCase,
            syncProjectCompletionsUseCase,
            mainContext,
        )
    }

    // All four label collectors started in init are launched in this scope.
    private val scope = componentScope()

    // Exposes taskStore's state to the UI. The store's labels are consumed separately, in init.
    val taskStoreState = taskStore.asObservable()

    // Combines the Bluetooth and network status observers. connectionStatusStore is its only
    // reader here.
    private val connectionStatusProvider =
        ConnectionStatusProvider(bluetoothStatusObserver, connectivityStatusObserver)

    private val connectionStatusStore =
        instanceKeeper.getStore {
            ConnectionStatusStore.create(DefaultStoreFactory(), connectionStatusProvider)
        }

    val connectionStatusState = connectionStatusStore.asObservable()

    // garminStore is the only reader of this provider. The provider draws on preferences, the
    // Garmin service, the log-data and upload use cases, the stream repository, the shared state
    // holder and Bluetooth status.
    private val garminWidgetStateProvider =
        GarminWidgetStateProvider(
            preference,
            garminService,
            garminLogDataUseCase,
            uploadTaskCompletionUseCase,
            streamDataRepository,
            runtimeShareValueManager,
            bluetoothStatusObserver,
        )

    // No store here reads this provider. Its only reader is the Settings child, which receives it
    // as garminForceQueryStateProvider.
    private val garminStreamSource =
        GarminForceQueryStateProvider(garminLogDataUseCase, streamDataRepository, runtimeShareValueManager)

    private val garminStore =
        instanceKeeper.getStore {
            // tasksOfType(DataType.GarminStreamData) is called only inside this lambda, so it is
            // evaluated once, when the store is first created.
            GarminStore.create(
                DefaultStoreFactory(),
                garminTaskUseCase,
                taskUseCase.tasksOfType(DataType.GarminStreamData),
                garminWidgetStateProvider,
                backgroundService,
            )
        }
    val garminState = garminStore.asObservable()

    // Built from the same stream repository and shared state holder as the Garmin providers.
    // elnoroStore is its only reader.
    private val streamDataSource = StreamDataSource(streamDataRepository, runtimeShareValueManager)

    private val elnoroStore =
        instanceKeeper.getStore {
            ElnoroWidgetStore.create(
                DefaultStoreFactory(),
                taskUseCase,
                elnoroService,
                preference,
                streamDataSource,
                mainContext,
            )
        }
    val elnoroState = elnoroStore.asObservable()

    // Built from preferences alone. Its SetupRequired label opens the OAuth setup flow (see init).
    private val oauthStore =
        instanceKeeper.getStore {
            OAuthStore.create(DefaultStoreFactory(), preference)
        }
    val oauthState = oauthStore.asObservable()

    // This is the only navigator for childStack, and every call site uses bringToFront.
    // bringToFront removes each entry whose configuration has the same class as the new one, then
    // pushes the new one, so the stack never holds two entries of one configuration class. For
    // example, [Empty] becomes [Empty, Settings] on openSettings, and a later navigateToEmpty
    // gives [Settings, Empty].
    private val childStackNavigation = StackNavigation<PresentationChild.Configuration>()

    // The key must be unique within this ComponentContext, because the stack's saved state is
    // stored under it. Every configuration is Serializable so the stack can be restored. Empty is
    // both the starting point and the resting state after any child closes.
    val childStack: Value<ChildStack<PresentationChild.Configuration, PresentationChild>> =
        childStack(
            source = childStackNavigation,
            serializer = PresentationChild.Configuration.serializer(),
            initialConfiguration = PresentationChild.Empty.Configuration,
            key = "PresentationRouter",
            handleBackButton = true,
            childFactory = ::presentationChildFactory,
        )

    // True while anything other than the empty placeholder is presented
    override val hasPresentedChild: Value<Boolean> =
        childStack.map { it.active.instance !is PresentationChild.Empty }

    // Each collector turns one store's labels into navigation or a parent output. None of them
    // sends anything back to the stores.
    init {
        // Task click labels choose the child by the concrete task type. A task set opens the set
        // view and every other task the panel. A Logout label produces no navigation and is
        // reported upward instead.
        taskStore.labels
            .onEach { label ->
                val configuration =
                    when (label) {
                        is MainPageStore.Label.TaskClicked ->
                            when (val task = label.task) {
                                is ProjectTask.TaskSet -> PresentationChild.TaskSetTask.Configuration(task.id)
                                else -> PresentationChild.TaskPanel.Configuration(task.id)
                            }

                        is MainPageStore.Label.Logout -> {
                            // Logout leaves the stack unchanged and is only reported to the parent
                            // through output.
                            output(Output.Logout)
                            null
                        }
                    }
                // A null configuration means the label was handled without navigation.
                if (configuration != null) {
                    // Because bringToFront replaces by class, clicking task "b" while the panel
                    // for task "a" is in the stack removes the "a" panel instead of stacking a
                    // second panel.
                    childStackNavigation.bringToFront(configuration)
                }
            }
            .launchIn(scope)

        // Only SetupRequired is acted on. Any other GarminStore label is ignored.
        garminStore.labels
            .onEach { label ->
                if (label is GarminStore.Label.SetupRequired) {
                    // Opens the shared setup child with a Garmin launch type. An Elnoro or OAuth
                    // setup entry already in the stack is replaced, because all three share
                    // SetupWearableDevice.Configuration.
                    childStackNavigation.bringToFront(
                        PresentationChild.SetupWearableDevice.Configuration(
                            WearableDeviceSetupRouterStore.LaunchType.WearableDevice(
                                WearableDeviceType.Garmin,
                            ),
                        ),
                    )
                }
            }
            .launchIn(scope)

        // ShowTroubleshoot is listed only to show that it causes no navigation: there is no sensor
        // troubleshoot screen here.
        elnoroStore.labels
            .onEach { label ->
                when (label) {
                    // ShowStart is the only Elnoro label that navigates. It opens the same setup
                    // child as the Garmin path, with the Elnoro device type.
                    ElnoroWidgetStore.Label.ShowStart ->
                        childStackNavigation.bringToFront(
                            PresentationChild.SetupWearableDevice.Configuration(
                                WearableDeviceSetupRouterStore.LaunchType.WearableDevice(
                                    WearableDeviceType.Elnoro,
                                ),
                            ),
                        )

                    ElnoroWidgetStore.Label.ShowTroubleshoot -> Unit
                }
            }
            .launchIn(scope)

        // Labels are compared with ==, so only the SetupRequired value triggers navigation.
        oauthStore.labels
            .onEach { label ->
                if (label == OAuthStore.Label.SetupRequired) {
                    // OAuth setup uses LaunchType.OAuth, which carries no device type.
                    childStackNavigation.bringToFront(
                        PresentationChild.SetupWearableDevice.Configuration(
                            WearableDeviceSetupRouterStore.LaunchType.OAuth,
                        ),
                    )
                }
            }
            .launchIn(scope)
    }

    // Opens the Garmin troubleshoot child. Whatever that child emits through its output returns
    // the stack to Empty (see the factory).
    fun openGarminDeviceTroubleshoot() {
        childStackNavigation.bringToFront(PresentationChild.GarminDeviceTroubleshoot.Configuration)
    }

    // Sends StartSync to garminStore. No navigation happens here.
    fun startGarminSync() {
        garminStore.accept(GarminStore.Intent.StartSync)
    }

    /** The Garmin widget's set-up click opens the Garmin device setup. */
    fun clickJalneDexDevice() {
        // Uses the same configuration as garminStore's SetupRequired path, so both lead to a
        // single setup entry.
        childStackNavigation.bringToFront(
            PresentationChild.SetupWearableDevice.Configuration(
                WearableDeviceSetupRouterStore.LaunchType.WearableDevice(WearableDeviceType.Garmin),
            ),
        )
    }

    fun doNothing() {
    }

    // The Notifications child closes through onCloseBottomSheet, which returns to Empty.
    fun openNotifications() {
        childStackNavigation.bringToFront(PresentationChild.Notifications.Configuration)
    }

    // Logs the click before bringing the project child to the front.
    fun onReadMoreClicked() {
        AppLogger.log("clickReadMore")
        childStackNavigation.bringToFront(PresentationChild.Project.Configuration)
    }

    // Settings can end through its close callback, which returns to Empty, or through its LogOut
    // output, which is passed up as Output.Logout without navigation.
    fun openSettings() {
        childStackNavigation.bringToFront(PresentationChild.Settings.Configuration)
    }

    // Sends Stop to garminStore and is the counterpart of startGarminSync.
    fun stopGarminSync() {
        garminStore.accept(GarminStore.Intent.Stop)
    }

    // Only sends an intent. Opening a child depends on taskStore later emitting a TaskClicked
    // label, which init handles.
    fun onTaskClicked(taskId: String) {
        taskStore.accept(MainPageStore.Intent.TaskClicked(taskId))
    }

    // The history child returns to Empty on its Finished output.
    fun openTaskHistory() {
        childStackNavigation.bringToFront(PresentationChild.TaskHistory.Configuration)
    }

    // Checks only the active child, so it acts only when the task panel is on top. A panel lower
    // in the stack is left in place.
    fun closeTaskPanelIfOpen() {
        val child = childStack.value.active.instance
        if (child is PresentationChild.TaskPanel) {
            navigateToEmpty(childStackNavigation)
        }
    }

    // Takes the navigator as a parameter, but every caller passes childStackNavigation.
    private fun navigateToEmpty(navigator: StackNavigation<PresentationChild.Configuration>) {
        navigator.bringToFront(PresentationChild.Empty.Configuration)
    }

    // The parameter is typed as DexcomWidgetMvi.Intent and handed straight to oauthStore, so
    // OAuthStore must accept that intent type for this to compile.
    fun sendOAuthIntent(intent: DexcomWidgetMvi.Intent) {
        oauthStore.accept(intent)
    }

    // Forwards UI intents to elnoroStore unchanged. Any resulting ShowStart label navigates
    // through the collector in init.
    fun sendElnoroIntent(intent: ElnoroWidgetStore.Intent) {
        elnoroStore.accept(intent)
    }

    // An OAuth redirect URL reaches the setup child only while that child is active. In any other
    // state the URL is logged and dropped.
    fun handleOAuthCallbackUrl(url: String) {
        val child = childStack.value.active.instance
        if (child is PresentationChild.SetupWearableDevice) {
            child.component.handleOAuthCallbackUrl(url)
        } else {
            AppLogger.log("attempt to handle OAuth callback URL when not in tasks")
        }
    }

    // Serves as the close callback of the Notifications and Settings children, and the UI can also
    // call it to dismiss any sheet.
    fun onCloseBottomSheet() {
        navigateToEmpty(childStackNavigation)
    }

    private fun onProjectOutput(output: ProjectComponent.Output) {
        when (output) {
            is ProjectComponent.Output.Dismissed -> {
                navigateToEmpty(childStackNavigation)
            }
        }
    }

    // LogOut triggers no navigation here, so what follows is left to the parent.
    private fun onSettingsOutput(output: SettingsComponent.Output) {
        when (output) {
            SettingsComponent.Output.LogOut -> this.output(Output.Logout)
        }
    }

    // Close calls bringToFront(Empty) directly, which has the same effect as navigateToEmpty.
    private fun onJalneDexStartOutput(output: WearableDeviceSetupRouterComponent.Output) {
        when (output) {
            WearableDeviceSetupRouterComponent.Output.Close ->
                childStackNavigation.bringToFront(PresentationChild.Empty.Configuration)
        }
    }

    private fun onTaskHistoryOutput(output: TaskHistoryComponent.Output) {
        when (output) {
            TaskHistoryComponent.Output.Finished -> navigateToEmpty(childStackNavigation)
        }
    }

    // Finished returns to Empty. Cancelled opens Elnoro setup, Retried opens Garmin setup, and
    // DownloadLogData is handed to backgroundService with the panel's task id.
    private fun onTaskPanelOutput(output: TaskPanelComponent.Output) {
        // DownloadLogData is the one case that keeps the panel on top. Every other output
        // navigates away from it.
        when (output) {
            TaskPanelComponent.Output.Finished -> navigateToEmpty(childStackNavigation)

            TaskPanelComponent.Output.Cancelled ->
                childStackNavigation.bringToFront(
                    PresentationChild.SetupWearableDevice.Configuration(
                        WearableDeviceSetupRouterStore.LaunchType.WearableDevice(
                            WearableDeviceType.Elnoro,
                        ),
                    ),
                )

            // Cancelled and Retried both open the setup child and differ only in device type. Each
            // replaces any setup entry already in the stack.
            TaskPanelComponent.Output.Retried ->
                childStackNavigation.bringToFront(
                    PresentationChild.SetupWearableDevice.Configuration(
                        WearableDeviceSetupRouterStore.LaunchType.WearableDevice(
                            WearableDeviceType.Garmin,
                        ),
                    ),
                )

            is TaskPanelComponent.Output.DownloadLogData -> backgroundService.downloadLogData(output.taskId)
        }
    }

    // Close returns the stack to Empty.
    private fun onTaskSetOutput(output: TaskSetComponent.Output) {
        when (output) {
            TaskSetComponent.Output.Close -> navigateToEmpty(childStackNavigation)
        }
    }

    // childStack calls this whenever it needs a child for a configuration, including
    // configurations restored from saved state. Each branch therefore rebuilds its component from
    // the configuration and constructor dependencies alone. Each child gets the componentContext
    // of its own stack entry, which ties the child's lifecycle to that entry.
    private fun presentationChildFactory(
        configuration: PresentationChild.Configuration,
        componentContext: ComponentContext,
    ): PresentationChild =
        when (configuration) {
            // Empty has no component and is a single object, so it ignores the context.
            PresentationChild.Empty.Configuration -> PresentationChild.Empty

            PresentationChild.Project.Configuration ->
                PresentationChild.Project(
                    component =
                        ProjectComponent(
                            componentContext = componentContext,
                            projectDescriptionUseCase = projectDescriptionUseCase,
                            urlOpener = urlOpener,
                            mainContext = mainContext,
                            output = ::onProjectOutput,
                        ),
                )

            is PresentationChild.SetupWearableDevice.Configuration ->
                PresentationChild.SetupWearableDevice(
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
                        crashlyticsService = crashlyticsService,
                        launchType = configuration.launchType,
                        output = ::onJalneDexStartOutput,
                    ),
                )

            PresentationChild.TaskHistory.Configuration ->
                PresentationChild.TaskHistory(
                    TaskHistoryComponent(
                        componentContext = componentContext,
                        completionUseCase = completionUseCase,
                        mainContext = mainContext,
                        output = ::onTaskHistoryOutput,
                    ),
                )

            is PresentationChild.TaskSetTask.Configuration ->
                PresentationChild.TaskSetTask(
                    TaskSetComponent(
                        componentContext = componentContext,
                        taskId = configuration.taskId,
                        taskUseCase = taskUseCase,
                        completionUseCase = completionUseCase,
                        taskStatusInspectService = taskStatusInspectService,
                        mainContext = mainContext,
                        output = ::onTaskSetOutput,
                    ),
                )

            is PresentationChild.TaskPanel.Configuration ->
                PresentationChild.TaskPanel(
                    TaskPanelComponent(
                        componentContext = componentContext,
                        taskUseCase = taskUseCase,
                        completionUseCase = completionUseCase,
                        taskStatusInspectService = taskStatusInspectService,
                        taskId = configuration.taskId,
                        mainContext = mainContext,
                        output = ::onTaskPanelOutput,
                    ),
                )

            is PresentationChild.Notifications.Configuration ->
                PresentationChild.Notifications(
                    component =
                        NotificationsComponent(
                            componentContext = componentContext,
                            notificationUseCase = notificationUseCase,
                            output = ::onCloseBottomSheet,
                        ),
                )

            is PresentationChild.Settings.Configuration ->
                PresentationChild.Settings(
                    SettingsComponent(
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
                        garminForceQueryStateProvider = garminStreamSource,
                        output = ::onSettingsOutput,
                        close = ::onCloseBottomSheet,
                    ),
                )

            is PresentationChild.GarminDeviceTroubleshoot.Configuration ->
                PresentationChild.GarminDeviceTroubleshoot(
                    WearableDeviceTroubleshootComponent(
                        componentContext = componentContext,
                        wearableDeviceType = WearableDeviceType.Garmin,
                        urlOpener = urlOpener,
                        output = { navigateToEmpty(childStackNavigation) }
                    )
                )
        }

    // These are the events the parent must handle. Logout is the only one, and it is sent both
    // from taskStore's Logout label and from the Settings LogOut output.
    interface Output {
        data object Logout : Output
    }

    // Each child pairs a component with a Serializable configuration. The configuration is what gets
    // saved and restored, and the component is rebuilt from it by presentationChildFactory.
    sealed interface PresentationChild {
        /**
         * Being sealed and Serializable lets the childStack serializer save and restore every
         * subtype polymorphically.
         */
        @Serializable
        sealed interface Configuration

        /**
         * Empty is the placeholder child. hasPresentedChild is false only while it is active.
         */
        object Empty : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        class Settings(val component: SettingsComponent,) : PresentationChild {
            /**
             * Object configurations carry no arguments, so at most one Settings entry can exist at
             * a time.
             */
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        class Notifications(
            val component: NotificationsComponent,
        ) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        class GarminDeviceTroubleshoot(
            val component: WearableDeviceTroubleshootComponent,
        ) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        /**
         * Configuration is a data class compared by launchType. The same setup flow can open for
         * Garmin, Elnoro or OAuth.
         */
        class SetupWearableDevice(
            val component: WearableDeviceSetupRouterComponent,
        ) : PresentationChild {
            /**
             * launchType is saved with the configuration, so LaunchType and its WearableDevice
             * variant must also be serializable.
             */
            @Serializable
            data class Configuration(
                val launchType: WearableDeviceSetupRouterStore.LaunchType,
            ) : PresentationChild.Configuration
        }

        class Project(
            val component: ProjectComponent,
        ) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        class TaskHistory(
            val component: TaskHistoryComponent,
        ) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        class TaskPanel(
            val component: TaskPanelComponent,
        ) : PresentationChild {
            /**
             * taskId is the only saved data, and the panel's component is recreated from it on
             * restore.
             */
            @Serializable
            data class Configuration(val taskId: String) : PresentationChild.Configuration
        }

        class TaskSetTask(
            val component: TaskSetComponent,
        ) : PresentationChild {
            /**
             * This has the same shape as TaskPanel's configuration but is a different class, so a
             * task-set entry and a panel entry can sit in the stack together.
             */
            @Serializable
            data class Configuration(val taskId: String) : PresentationChild.Configuration
        }
    }

    // Sets a preference flag. Nothing in this component reads it back.
    fun markChildPresented() {
        preference.isChildPresented = true
    }

    // Sends the same intent as onTaskClicked, so the child shown depends on taskStore's
    // TaskClicked label. That label may replace the panel that is currently open.
    fun openTaskFromPanel(taskId: String) {
        taskStore.accept(MainPageStore.Intent.TaskClicked(taskId))
    }
}
