/*
 * Runs a task-set screen: a store kept in the instance keeper holds the state, and a navigation
 * stack shows either nothing or one task panel. Calls from the UI for back and selection become
 * store intents. Store labels either close the screen through output or bring a panel for the
 * chosen task id to the front. A Finished output from a panel sends the stack back to the Empty
 * child. Properties and the init block run in source order, so store, scope and navigation all
 * exist before the label collector starts.
 */
package com.ralvilin.components.taskset

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.components.taskpanel.TaskPanelComponent
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.elnoro.stream.TaskStatusInspectService
import app.completion2.CompletionUseCase
import app.completion2.TaskUseCase
import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.Serializable

/**
 * mainContext defaults to the main dispatcher's immediate variant and is handed to both the store
 * and every task panel, so they share one context.
 */
class TaskSetComponent(
    componentContext: ComponentContext,
    private val taskId: String,
    private val taskUseCase: TaskUseCase,
    private val completionUseCase: CompletionUseCase,
    private val taskStatusInspectService: TaskStatusInspectService,
    private val mainContext: CoroutineContext = Dispatchers.Main.immediate,
    val output: (output: Output) -> Unit,
) : ComponentContext by componentContext {

    /**
     * getStore returns the store already kept for this component if there is one, so the provider
     * lambda only runs when none is kept yet.
     */
    private val store: TaskSetStore =
        instanceKeeper.getStore {
            TaskSetStoreProvider(
                storeFactory = DefaultStoreFactory(),
                taskUseCase = taskUseCase,
                completionUseCase = completionUseCase,
                taskId = taskId,
                mainContext = mainContext
            ).createStore()
        }
    private val scope = componentScope()

    val state: Value<TaskSetStore.TaskSetState> = store.asObservable()

    private val navigation = StackNavigation<PresentationChild.Configuration>()

    /**
     * Configurations are saved with the given serializer under this key, which must stay unique
     * within the context. handleBackButton lets back presses pop the stack while it has more than
     * one entry.
     */
    val childStack: Value<ChildStack<PresentationChild.Configuration, PresentationChild>> =
        childStack(
            source = navigation,
            serializer = PresentationChild.Configuration.serializer(),
            initialConfiguration = PresentationChild.Empty.Configuration,
            key = "TaskSetSubTaskRouter",
            handleBackButton = true,
            childFactory = ::presentationChildFactory
        )

    init {
        // React to one-off events emitted by the store
        store.labels
            .onEach { label ->
                when (label) {
                    // bringToFront first drops every configuration of the same class, so selecting
                    // task b while task a is shown replaces the panel rather than stacking a
                    // second one.
                    TaskSetStore.TaskSetEvent.Completed -> output(Output.Close)
                    is TaskSetStore.TaskSetEvent.OpenTask ->
                        navigation.bringToFront(PresentationChild.TaskPanel.Configuration(label.taskId))
                }
            }
            .launchIn(scope)
    }

    /**
     * The Finished panel output and dismissChildren both go through this, so they move the stack
     * in the same way.
     */
    private fun resetStack(navigator: StackNavigation<PresentationChild.Configuration>) {
        navigator.bringToFront(PresentationChild.Empty.Configuration)
    }

    /**
     * Only Finished changes navigation. The other panel outputs are handled in the exhaustive when
     * but have no effect here.
     */
    private fun onTaskPanelOutput(output: TaskPanelComponent.Output) {
        when (output) {
            TaskPanelComponent.Output.Finished -> {
                resetStack(navigation)
            }
            TaskPanelComponent.Output.Retried -> {}
            TaskPanelComponent.Output.Cancelled -> {}
            is TaskPanelComponent.Output.DownloadLogData -> {}
        }
    }


    fun close() {
        output(Output.Close)
    }

    /**
     * Back does not close the screen directly. Closing happens only if the store answers with a
     * Completed label.
     */
    fun onBackPressed() {
        store.accept(TaskSetStore.TaskSetIntent.CompleteIntent)
    }

    /**
     * Navigation happens only when the store emits OpenTask for this selection.
     */
    fun onSubTaskSelected(subTask: TaskSetStore.TaskItem) {
        store.accept(TaskSetStore.TaskSetIntent.ItemSelected(subTask))
    }

    fun dismissChildren() {
        resetStack(navigation)
    }

    /**
     * The stack calls this for each configuration it builds, passing the child's own context.
     * Panels reuse this component's use cases and context, and report back through
     * onTaskPanelOutput.
     */
    private fun presentationChildFactory(
        configuration: PresentationChild.Configuration,
        componentContext: ComponentContext
    ): PresentationChild =
        when(configuration) {

            is PresentationChild.TaskPanel.Configuration -> {
                PresentationChild.TaskPanel(
                    component = TaskPanelComponent(
                        componentContext = componentContext,
                        taskId = configuration.taskId,
                        taskUseCase = taskUseCase,
                        completionUseCase = completionUseCase,
                        taskStatusInspectService = taskStatusInspectService,
                        mainContext = mainContext,
                        output = ::onTaskPanelOutput
                    )
                )
            }

            is PresentationChild.Empty.Configuration -> PresentationChild.Empty
        }


    /**
     * Close is sent both by close() and by the store's Completed label.
     */
    sealed interface Output {
        object Close : Output
    }

    sealed interface PresentationChild {
        /**
         * Sealed so the factory's when stays exhaustive; Serializable so the stack's configurations
         * can be saved and restored.
         */
        @Serializable
        sealed interface Configuration

        class TaskPanel(val component: TaskPanelComponent) : PresentationChild {

            /**
             * taskId is the only state that is saved, and the panel component is rebuilt from it
             * on restore.
             */
            @Serializable
            data class Configuration(
                val taskId: String
            ) : PresentationChild.Configuration
        }

        object Empty : PresentationChild {

            @Serializable
            object Configuration : PresentationChild.Configuration
        }
    }

}
