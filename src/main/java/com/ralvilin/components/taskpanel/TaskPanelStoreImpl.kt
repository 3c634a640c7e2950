/*
 * Builds the task panel's MVIKotlin store, which forwards each panel intent to the task's
 * interaction and sends that interaction's state and events back out. The interaction is obtained
 * lazily from the TaskInteractor by task id. The bootstrapper's single Unit action starts
 * collecting the interaction's state updates as messages, which go to KeepLatestReducer, and its
 * panel events as labels. Each intent launches a coroutine that waits for the same interaction and
 * calls the matching method.
 */
package com.ralvilin.components.taskpanel

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskDetailsState
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelAction
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import app.completion.KeepLatestReducer
import kotlinx.coroutines.flow.asSharedFlow
import interactor.TaskInteractor
import app.timer2.ElnoroLogDataTaskInteractor
import app.timer2.TaskPanelInteraction
import app.timer2.TimerTaskInteractor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import app.util2.LazySuspendValue

/**
 * Public entry point; the caller's executor becomes the store's taskInteractor, and mainContext
 * runs the executor's coroutines.
 */
fun TaskPanelStore.Companion.create(
    storeFactory: StoreFactory,
    executor: TaskInteractor,
    taskId: String,
    mainContext: CoroutineContext,
): TaskPanelStore = TaskPanelStoreImpl(
    storeFactory = storeFactory,
    context = mainContext,
    taskInteractor = executor,
    taskId = taskId,
)

/**
 * All Store members are delegated to the store made by the factory, so the only behaviour this
 * class adds is the executor defined inline.
 */
internal class TaskPanelStoreImpl(
    storeFactory: StoreFactory,
    context: CoroutineContext,
    taskInteractor: TaskInteractor,
    taskId: String
) : TaskPanelStore, Store<TaskPanelIntent, TaskDetailsState, TaskPanelAction> by storeFactory.create(
    name = "TaskPanelStore",
    initialState = TaskDetailsState(),
    reducer = KeepLatestReducer(),
    bootstrapper = SimpleBootstrapper(Unit),
    executorFactory = coroutineExecutorFactory(context) {

        // One holder is shared by the bootstrap action and all intent handlers; each one waits on
        // getValue before it uses the interaction.
        val interaction = LazySuspendValue {
            taskInteractor.interactionFor(taskId)
        }

        // State updates become messages, panel events become labels
        onAction<Unit> {
            // launchIn(this) ties both collections to this launched coroutine's scope, so they
            // stop when that scope is cancelled.
            launch {
                val interaction = interaction.getValue()

                interaction.getPanelStateUpdates().onEach(::dispatch).launchIn(this)
                interaction.panelEvents.asSharedFlow().onEach(::publish).launchIn(this)
                // The logging task's interaction collects on its own scope; it ends with the store
                (interaction as? ElnoroLogDataTaskInteractor)?.let { coroutineContext.job.invokeOnCompletion { _ -> it.dispose() } }
            }
        }

        // Each intent runs in its own coroutine, so the calls for two quick intents may interleave
        // at suspension points.
        onIntent<TaskPanelIntent> { intent ->
            launch {
                val interaction = interaction.getValue()

                when (intent) {
                    // The panel's button: each interaction's own action (start, complete ...)
                    TaskPanelIntent.Submit ->
                        interaction.actionButtonClicked()

                    TaskPanelIntent.Dismiss ->
                        interaction.syncPanelState()

                    // The edit is committed before the resync so the panel shows the committed
                    // data; Dismiss resyncs without committing.
                    TaskPanelIntent.CommitEdit -> {
                        interaction.commitEdit()
                        interaction.syncPanelState()
                    }

                    TaskPanelIntent.RefreshPanel ->
                        interaction.refreshPanel()

                    TaskPanelIntent.ReloadPanel ->
                        interaction.reloadPanel()

                    TaskPanelIntent.CancelEdit ->
                        interaction.cancelEdit()

                    TaskPanelIntent.RefreshLocalData ->
                        interaction.refreshLocalData()

                    TaskPanelIntent.DismissDatePicker ->
                        interaction.dismissDatePicker()

                    TaskPanelIntent.ClearTimerState -> {
                        // Only timer interactions support this intent; any other interaction makes
                        // require throw IllegalArgumentException inside the launched coroutine.
                        // The require also smart-casts interaction for the call after it.
                        require(interaction is TimerTaskInteractor)
                        interaction.clearTimerState()
                    }

                    TaskPanelIntent.ConfirmFinishTimer -> {
                        require(interaction is TimerTaskInteractor)
                        interaction.confirmFinishTimer()
                    }

                    is TaskPanelIntent.OpenDatePicker ->
                        interaction.openDatePicker(
                            intent.selectedType,
                            intent.year,
                            intent.month,
                            intent.day,
                            intent.hour,
                            intent.minute,
                        )

                    is TaskPanelIntent.SetEditingDatePicker ->
                        interaction.editingDatePicker =
                            TaskPanelInteraction.EditingDatePickerData(intent.datetime, intent.type)

                    else -> Unit
                }
            }
        }
    })
