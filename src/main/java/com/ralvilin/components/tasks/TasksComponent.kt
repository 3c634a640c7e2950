/*
 * Builds five stores through instanceKeeper and exposes their states to the UI. It drives a single
 * stack of presented children from two sources: store labels and the public click methods. The
 * task store's click label picks either the task set view or the task panel. Labels from the
 * Garmin, Elnoro and OAuth stores, and two of the task panel's outputs, open the wearable setup
 * child with a launch type. Closing any child moves the Empty entry back to the top of the stack.
 * The intent methods pass UI intents to their store unchanged.
 */
package com.ralvilin.components.tasks

import app.bluetooth.BluetoothStatusObserver
import app.completion.asObservable
import app.completion.componentScope
import app.completion2.CompletionUseCase
import app.completion2.DexcomAuthUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.GarminLogDataUseCase
import app.completion2.GarminTaskUseCase
import app.completion2.ProjectDescriptionUseCase
import app.completion2.TaskUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.elnoro.stream.ElnoroService
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.TaskStatusInspectService
import app.model.SyncController
import app.model.ProjectTask
import app.mvi.ElnoroWidgetStore
import app.mvi.UploadStore
import app.project.ProjectComponent
import app.util2.AppStateHolder
import app.util2.BluetoothPermissionHandler
import app.util2.Preferences
import app.util2.UrlOpener
import app.widget.CloudWidgetStateProvider
import app.widget.GarminWidgetStateProvider
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterComponent
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterStore
import com.ralvilin.components.taskpanel.TaskPanelComponent
import com.ralvilin.components.taskset.TaskSetComponent
import connectivity.ConnectivityStatusObserver
import database.TaskType as DataType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable
import logging.AppLogger
import mvi.GarminStore
import mvi.OAuthStore
import app.mvi.DexcomWidgetMvi
import presentation.ChildPresentationAware
import repository.StreamDataRepository
import taskhistory.TaskHistoryComponent
import wearable.WearableDeviceType
import app.widget.StreamDataUploadStateProvider as StreamDataSource

/**
 * The tasks tab of the main tab screen: the project header, the device widgets, the upload widget
 * and the task list, with the task panel, task sets, history, project and device setup presented
 * over it. Works like MainPageComponent, which shows the same screen without tabs.
 */
class TasksComponent(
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
    private val runtimeShareValueManager: AppStateHolder,
    private val mainContext: CoroutineContext = Dispatchers.Main.immediate,
) : ComponentContext by componentContext, ChildPresentationAware {

    /**
     * Scope on which every label collection started in init runs.
     */
    private val scope = componentScope()

    /**
     * getStore creates the store only when instanceKeeper holds none for this component, so the
     * store and its state outlive a recreated component.
     */
    private val taskStore =
        instanceKeeper.getStore {
            TasksStore.create(
                DefaultStoreFactory(),
                projectDescriptionUseCase,
                taskUseCase,
                taskStatusInspectService,
                CloudWidgetStateProvider(bluetoothStatusObserver, connectivityStatusObserver),
                mainContext,
            )
        }
    val taskState: Value<TasksStore.State> = taskStore.asObservable()

    private val uploadStore =
        instanceKeeper.getStore {
            UploadStore.create(
                DefaultStoreFactory(),
                preference,
                backgroundService,
                garminLogDataUseCase,
                uploadTaskCompletionUseCase,
                streamDataRepository,
                runtimeShareValueManager,
                garminService,
                mainContext,
            )
        }
    val uploadState = uploadStore.asObservable()

    /**
     * Declared before garminStore because that store's creation lambda reads it, and Kotlin
     * initializes properties from top to bottom.
     */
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

    private val garminStore =
        instanceKeeper.getStore {
            GarminStore.create(
                DefaultStoreFactory(),
                garminTaskUseCase,
                taskUseCase.tasksOfType(DataType.GarminStreamData),
                garminWidgetStateProvider,
                backgroundService,
            )
        }
    val garminState = garminStore.asObservable()

    /**
     * Declared before elnoroStore for the same reason: the store's creation lambda reads it.
     */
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

    private val oauthStore =
        instanceKeeper.getStore {
            OAuthStore.create(DefaultStoreFactory(), preference)
        }
    val oauthState = oauthStore.asObservable()

    /**
     * The only way the presented stack changes; every navigation in this class uses bringToFront
     * on it.
     */
    private val navigation = StackNavigation<PresentationChild.Configuration>()

    /**
     * The serializer lets the stack be saved and restored. The key has to be unique among the
     * child stacks of this context. Starting with Empty means nothing covers the task list at
     * first. With handleBackButton on, back pops the top child whenever the stack holds more than
     * one entry.
     */
    val presentationStack: Value<ChildStack<PresentationChild.Configuration, PresentationChild>> =
        childStack(
            source = navigation,
            serializer = PresentationChild.Configuration.serializer(),
            initialConfiguration = PresentationChild.Empty.Configuration,
            key = "TasksPresentationRouter",
            handleBackButton = true,
            childFactory = ::presentationChildFactory,
        )

    /**
     * True for any active child other than Empty, including a setup, history or project child.
     */
    override val hasPresentedChild: Value<Boolean> =
        presentationStack.map { it.active.instance !is PresentationChild.Empty }

    /**
     * Each collection lasts for the life of scope and reacts only to the labels matched here.
     */
    init {
        // A task set opens the set view, every other task the panel.
        taskStore.labels
            .onEach { label ->
                when (label) {
                    is TasksStore.Label.TaskClicked ->
                        navigation.bringToFront(
                            when (val task: ProjectTask = label.task) {
                                is ProjectTask.TaskSet -> PresentationChild.TaskSetTask.Configuration(task.id)
                                else -> PresentationChild.TaskPanel.Configuration(task.id)
                            },
                        )
                }
            }
            .launchIn(scope)

        // Labels other than SetupRequired are ignored.
        garminStore.labels
            .onEach { label ->
                if (label is GarminStore.Label.SetupRequired) {
                    openSetup(WearableDeviceSetupRouterStore.LaunchType.WearableDevice(WearableDeviceType.Garmin))
                }
            }
            .launchIn(scope)

        // The when must name every label because its result is used as a statement over a sealed
        // type.
        elnoroStore.labels
            .onEach { label ->
                when (label) {
                    ElnoroWidgetStore.Label.ShowStart ->
                        openSetup(WearableDeviceSetupRouterStore.LaunchType.WearableDevice(WearableDeviceType.Elnoro))

                    // The troubleshoot label is received but changes nothing on this screen.
                    ElnoroWidgetStore.Label.ShowTroubleshoot -> Unit
                }
            }
            .launchIn(scope)

        // Any OAuth SetupRequired opens the setup with the OAuth launch type, not a device type.
        oauthStore.labels
            .onEach { label ->
                if (label == OAuthStore.Label.SetupRequired) {
                    openSetup(WearableDeviceSetupRouterStore.LaunchType.OAuth)
                }
            }
            .launchIn(scope)
    }

    /**
     * bringToFront first removes every entry whose configuration has the same class, then pushes
     * the new one. Opening Garmin setup while an Elnoro setup entry exists therefore leaves only
     * the Garmin entry on top.
     */
    private fun openSetup(launchType: WearableDeviceSetupRouterStore.LaunchType) {
        navigation.bringToFront(PresentationChild.SetupWearableDevice.Configuration(launchType))
    }

    /**
     * Empty.Configuration is an object, so bringToFront moves the one Empty entry to the top
     * instead of adding another. Children opened before it stay in the stack beneath it.
     */
    private fun navigateToEmpty() {
        navigation.bringToFront(PresentationChild.Empty.Configuration)
    }

    // The store resolves the id to a task; its label chooses panel or task set.
    fun openTask(taskId: String) {
        // TasksStoreImpl publishes a label only when the id matches a task in its last filtered
        // list. For an unknown or disabled id, nothing is presented.
        taskStore.accept(TasksStore.Intent.TaskClicked(taskId))
    }

    fun startGarminSync() {
        // Only hands the intent to the Garmin store; any resulting SetupRequired label comes back
        // through the init collection.
        garminStore.accept(GarminStore.Intent.StartSync)
    }

    /** The Garmin widget's set-up click opens the Garmin device setup. */
    fun clickJalneDexDevice() {
        // Opens the same setup as the Garmin store's SetupRequired label.
        openSetup(WearableDeviceSetupRouterStore.LaunchType.WearableDevice(WearableDeviceType.Garmin))
    }

    fun clickTaskHistory() {
        // History has no arguments, so one object configuration is enough and at most one history
        // entry exists.
        navigation.bringToFront(PresentationChild.TaskHistory.Configuration)
    }

    fun onReadMoreClicked() {
        // The project description child reads the description itself through
        // projectDescriptionUseCase.
        navigation.bringToFront(PresentationChild.Project.Configuration)
    }

    fun handleDataUploadWidgetIntent(intent: UploadStore.UploadIntent) {
        // Widget intents go to the upload store unchanged; this component does not react to its
        // labels.
        uploadStore.accept(intent)
    }

    fun sendElnoroIntent(intent: ElnoroWidgetStore.Intent) {
        elnoroStore.accept(intent)
    }

    fun sendOAuthIntent(intent: DexcomWidgetMvi.Intent) {
        oauthStore.accept(intent)
    }

    // Back on the tasks tab closes an open task panel and nothing else.
    fun closeTaskPanel() {
        // If a task set, history, project or setup child is shown, the call does nothing.
        if (presentationStack.value.active.instance is PresentationChild.TaskPanel) {
            navigateToEmpty()
        }
    }

    // OAuth callbacks go to the setup child while it is shown; otherwise they are logged and dropped.
    fun handleOAuthCallback(url: String) {
        val child = presentationStack.value.active.instance
        // Only the setup child can take the URL; it is passed through unchanged.
        if (child is PresentationChild.SetupWearableDevice) {
            child.component.handleOAuthCallbackUrl(url)
        } else {
            AppLogger.log("attempt to handle OAuth callback URL when not in tasks")
        }
    }

    /**
     * Only the panel's Finished output returns to Empty. Cancelled opens Elnoro setup, Retried
     * opens Garmin setup, and DownloadLogData asks backgroundService for that task's log data
     * without changing the stack.
     */
    private fun onTaskPanelOutput(output: TaskPanelComponent.Output) {
        when (output) {
            TaskPanelComponent.Output.Finished -> navigateToEmpty()

            TaskPanelComponent.Output.Cancelled ->
                openSetup(WearableDeviceSetupRouterStore.LaunchType.WearableDevice(WearableDeviceType.Elnoro))

            TaskPanelComponent.Output.Retried ->
                openSetup(WearableDeviceSetupRouterStore.LaunchType.WearableDevice(WearableDeviceType.Garmin))

            is TaskPanelComponent.Output.DownloadLogData -> backgroundService.downloadLogData(output.taskId)
        }
    }

    /**
     * childStack calls this for each configuration that gets created or restored, giving each
     * child its own componentContext. Every child except the task panel gets navigateToEmpty as
     * its output.
     */
    private fun presentationChildFactory(
        configuration: PresentationChild.Configuration,
        componentContext: ComponentContext,
    ): PresentationChild =
        when (configuration) {
            // Empty carries no component, so an Empty active child means nothing is drawn over the
            // list.
            PresentationChild.Empty.Configuration -> PresentationChild.Empty

            // The project child's output is ignored apart from the fact that it fired; any output
            // closes it.
            PresentationChild.Project.Configuration ->
                PresentationChild.Project(
                    ProjectComponent(
                        componentContext = componentContext,
                        projectDescriptionUseCase = projectDescriptionUseCase,
                        urlOpener = urlOpener,
                        mainContext = mainContext,
                        output = { navigateToEmpty() },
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
                        output = { navigateToEmpty() },
                    ),
                )

            // History gets completionUseCase only; it does not need the task store.
            PresentationChild.TaskHistory.Configuration ->
                PresentationChild.TaskHistory(
                    TaskHistoryComponent(
                        componentContext = componentContext,
                        completionUseCase = completionUseCase,
                        mainContext = mainContext,
                        output = { navigateToEmpty() },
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
                        output = { navigateToEmpty() },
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
        }

    /**
     * Each presented child pairs a component with a Configuration. Configurations must be
     * serializable because the stack restores children from them through the serializer given to
     * childStack.
     */
    sealed interface PresentationChild {
        @Serializable
        sealed interface Configuration

        /**
         * A singleton that marks the stack's empty state and keeps no component.
         */
        object Empty : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        class Project(val component: ProjectComponent) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        /**
         * launchType sits inside a serializable configuration, so its type has to be serializable
         * as well.
         */
        class SetupWearableDevice(val component: WearableDeviceSetupRouterComponent) : PresentationChild {
            @Serializable
            data class Configuration(
                val launchType: WearableDeviceSetupRouterStore.LaunchType,
            ) : PresentationChild.Configuration
        }

        class TaskHistory(val component: TaskHistoryComponent) : PresentationChild {
            @Serializable
            object Configuration : PresentationChild.Configuration
        }

        /**
         * taskId comes from the clicked ProjectTask's id; the panel looks the task up again
         * itself.
         */
        class TaskPanel(val component: TaskPanelComponent) : PresentationChild {
            @Serializable
            data class Configuration(val taskId: String) : PresentationChild.Configuration
        }

        /**
         * Reached only for ProjectTask.TaskSet clicks, with the set's own id.
         */
        class TaskSetTask(val component: TaskSetComponent) : PresentationChild {
            @Serializable
            data class Configuration(val taskId: String) : PresentationChild.Configuration
        }
    }
}
