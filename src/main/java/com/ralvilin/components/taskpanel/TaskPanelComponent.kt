/*
 * Runs a task panel. It keeps a store across recreation, shows its state to the view, turns store
 * labels into parent callbacks or nested navigation, and hosts a child stack with an empty route
 * and a questionnaire route. Button methods send intents through dispatch to the store. The labels
 * it emits are collected in init. OpenQuestionnaire pushes a questionnaire configuration, and the
 * factory wires that child's output back to onQuestionnaireDetailOutput, which returns to the
 * empty route and, on Completed, reports Finished to the parent.
 */
package com.ralvilin.components.taskpanel

import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import app.questionnaire.QuestionnaireDetailComponent
import executor.TaskPanelExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Instant
import kotlin.coroutines.CoroutineContext
import app.elnoro.stream.TaskStatusInspectService
import app.completion2.CompletionUseCase
import app.completion2.TaskUseCase
import app.completion.Nullable
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.serialization.Serializable
/**
 * mainContext is passed only to the store on first creation. output is called both from label
 * handling and from the questionnaire child.
 */
class TaskPanelComponent(
    componentContext: ComponentContext,
    private val taskUseCase: TaskUseCase,
    private val completionUseCase: CompletionUseCase,
    taskStatusInspectService: TaskStatusInspectService,
    private val taskId: String,
    mainContext: CoroutineContext = Dispatchers.Main.immediate,
    val output: (Output) -> Unit,
) : ComponentContext by componentContext {

    /**
     * The label collection in init is launched in this scope.
     */
    private val scope = componentScope()

    /**
     * getStore runs the lambda only when instanceKeeper holds no store for this component. A
     * recreated component reuses the retained store, with the taskId and mainContext it was first
     * built with.
     */
    private val store =
        instanceKeeper.getStore {
            TaskPanelStore.create(
                storeFactory = DefaultStoreFactory(),
                executor = TaskPanelExecutor(
                    taskUseCase = taskUseCase,
                    completionUseCase = completionUseCase,
                    taskStatusInspectService = taskStatusInspectService
                ),
                taskId = taskId,
                mainContext = mainContext
            )
        }

    // Open View stuff

    val state = store.asObservable()

    /**
     * Each of these three values maps every new state to a Nullable wrapper around one field:
     * dialogs here, then confirmDialog, then events.
     */
    val statesFlow = state.map {
        Nullable( it.dialogs )
    }

    val labelsFlow = state.map {
        Nullable( it.confirmDialog )
    }

    val eventsFlow = state.map {
        Nullable( it.events )
    }

    // internal router stuff

    private val routerState = StackNavigation<PresentationChild.Configuration>()

    /**
     * The key must be unique among this context's child stacks. The serializer lets configurations
     * be saved and restored, and handleBackButton lets back navigation pop this stack before the
     * parent sees it.
     */
    val childStack: Value<ChildStack<PresentationChild.Configuration, PresentationChild>> =
        childStack(
            source = routerState,
            serializer = PresentationChild.Configuration.serializer(),
            initialConfiguration = PresentationChild.Empty.Configuration,
            key = "PresentationRouter",
            handleBackButton = true,
            childFactory = ::presentationChildFactory,
        )

    /* ---------------------------------------------------------------------------
      Init
     --------------------------------------------------------------------------- */

    init {
        // Each label either calls output or changes the nested stack. OpenQuestionnaire brings a
        // Configuration to the front, and since it is a data class, two labels with the same
        // completion seconds compare equal.
        store.labels
            .onEach { action ->
                when (action) {
                    is TaskPanelStore.TaskPanelAction.DownloadLogs -> output( Output.DownloadLogData(action.taskId) )
                    // Finish, Cancel and Retry map one-to-one onto the parent's Output events.
                    TaskPanelStore.TaskPanelAction.Finish -> output( Output.Finished )
                    TaskPanelStore.TaskPanelAction.Cancel -> output( Output.Cancelled )
                    TaskPanelStore.TaskPanelAction.Retry -> output( Output.Retried )
                    is TaskPanelStore.TaskPanelAction.OpenQuestionnaire ->
                        routerState.bringToFront(PresentationChild.QuestionnaireDetail.Configuration(customCompletionTimeUnixSeconds = action.completionTime?.epochSeconds))
                    // A device task not ready to start: its set-up (the parent opens Elnoro set-up on
                    // Cancelled, Garmin set-up on Retried); the default panel has no device
                    TaskPanelStore.TaskPanelAction.Elnoro -> output( Output.Cancelled )
                    TaskPanelStore.TaskPanelAction.Garmin -> output( Output.Retried )
                    // Default neither calls output nor navigates.
                    TaskPanelStore.TaskPanelAction.Default -> Unit
                }
            }
            .launchIn(scope = scope)
    }

    /* ---------------------------------------------------------------------------
      Intents
     --------------------------------------------------------------------------- */

    fun submitRefresh() = dispatch(TaskPanelStore.TaskPanelIntent.Refresh)

    /**
     * These methods only send intents. Any resulting Output comes later, through a label handled
     * in init.
     */
    fun submitCancel() = dispatch( TaskPanelStore.TaskPanelIntent.Cancel )

    fun submitClose() = dispatch(TaskPanelStore.TaskPanelIntent.Close)

    // The content's buttons: the header's close sends Close; the action and finish-task buttons
    // and the running stopwatch's close (which ends its recording) the panel's first action (Submit)
    fun clickClose() = submitClose()

    fun onCloseClicked() = dispatch(TaskPanelStore.TaskPanelIntent.Submit)

    fun clickActionButton() = dispatch(TaskPanelStore.TaskPanelIntent.Submit)

    fun onFinishTaskClicked() = dispatch(TaskPanelStore.TaskPanelIntent.Submit)

    /**
     * Unlike the submit methods, this emits Finished directly, and no intent reaches the store.
     */
    fun notifyClosed(){
        output( Output.Finished )
    }

    // Forward
    fun dispatch( intent: TaskPanelStore.TaskPanelIntent ) = store.accept(intent)

    /* ---------------------------------------------------------------------------
      Nested Router
     --------------------------------------------------------------------------- */

    fun showEmptyRoute() = routerState.bringToFront(PresentationChild.Empty.Configuration)

    // Returns to the empty route; a completed questionnaire also finishes the panel.
    private fun onQuestionnaireDetailOutput(output: QuestionnaireDetailComponent.Output) {
        // This runs before the when, so both Close and Completed leave the empty route in front.
        routerState.bringToFront(PresentationChild.Empty.Configuration)
        when( output ){
            QuestionnaireDetailComponent.Output.Close -> {}
            // this.output is needed because the parameter named output shadows the callback
            // property.
            QuestionnaireDetailComponent.Output.Completed -> {
                this.output( Output.Finished )
            }
        }
    }

    /**
     * childStack calls this for each configuration it creates or restores. The questionnaire
     * shares the panel's use cases and taskId. Seconds become an Instant again, so a completion
     * time of 90.7 s was stored as 90 and returns as 90.0 s.
     */
    private fun presentationChildFactory(configuration: PresentationChild.Configuration, componentContext: ComponentContext): PresentationChild =
        when (configuration) {
            PresentationChild.Empty.Configuration -> PresentationChild.Empty
            is PresentationChild.QuestionnaireDetail.Configuration ->
                PresentationChild.QuestionnaireDetail(
                component = QuestionnaireDetailComponent(
                    componentContext = componentContext,
                    taskUseCase = taskUseCase,
                    completionUseCase = completionUseCase,
                    customCompletionTime = configuration.customCompletionTimeUnixSeconds?.let { Instant.fromEpochSeconds(it) },
                    taskId = taskId,
                    output = this::onQuestionnaireDetailOutput
                )
            )
        }

    /**
     * DownloadLogData carries the taskId from the label, not the constructor's taskId.
     */
    sealed interface Output{
        object Finished: Output
        object Cancelled: Output
        object Retried: Output
        data class DownloadLogData( val taskId: String ): Output
    }

    /**
     * Configurations are Serializable so the child stack can save them. Empty.Configuration is an
     * object, so every empty entry equals every other.
     */
    sealed interface PresentationChild {
        @Serializable
        sealed interface Configuration
        object Empty: PresentationChild {
            @Serializable
            object Configuration: PresentationChild.Configuration
        }
        class QuestionnaireDetail(val component: QuestionnaireDetailComponent) : PresentationChild {
            @Serializable
            data class Configuration(
                val customCompletionTimeUnixSeconds: Long?,
            ) : PresentationChild.Configuration
        }
    }
}
