/*
 * Builds an MVIKotlin store for the single task set named by taskId. The bootstrapper sends one
 * Unit action, which makes the executor observe the task and its items together. Each combined
 * emission becomes a complete TaskSetState that is dispatched as the message. Intents produce no
 * state change: selecting an item publishes an OpenTask event, and completing calls the use case
 * and then publishes Completed.
 */
package com.ralvilin.components.taskset

import app.completion.ToggleItem
import app.completion.KeepLatestReducer
import app.model.Task
import app.model.toPeriodLabel
import app.completion2.CompletionUseCase
import app.completion2.TaskUseCase
import app.completion2.findLatestActive
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.ralvilin.components.taskset.TaskSetStore.TaskItem
import com.ralvilin.components.taskset.TaskSetStore.TaskSetEvent
import com.ralvilin.components.taskset.TaskSetStore.TaskSetHeader
import com.ralvilin.components.taskset.TaskSetStore.TaskSetIntent
import com.ralvilin.components.taskset.TaskSetStore.TaskSetState
import com.ralvilin.components.taskset.TaskSetStore.TaskType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * taskId is fixed per provider, so every store it creates watches the same task set. Coroutine
 * work defaults to the immediate main dispatcher.
 */
class TaskSetStoreProvider(
    private val storeFactory: StoreFactory,
    private val taskUseCase: TaskUseCase,
    private val completionUseCase: CompletionUseCase,
    private val taskId: String,
    private val mainContext: CoroutineContext = Dispatchers.Main.immediate
) {

    /**
     * Each call constructs a new wrapper, so storeFactory.create runs again and the new store
     * starts its own bootstrap and subscriptions.
     */
    fun createStore(): TaskSetStore {
        return TaskSetStoreWrapper()
    }

    /**
     * Declared inner so the delegate expression can reach the provider's storeFactory and create
     * this provider's Executor. Each store gets a fresh Executor from executorFactory.
     */
    private inner class TaskSetStoreWrapper :
        TaskSetStore,
        Store<TaskSetIntent, TaskSetState, TaskSetEvent> by storeFactory.create(
            name = "TaskSetStore",
            initialState = TaskSetState(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { Executor() },
            reducer = KeepLatestReducer()
        )

    /**
     * The message type is the whole TaskSetState, so the executor does all the state building and
     * the reducer only receives finished states.
     */
    private inner class Executor : CoroutineExecutor<TaskSetIntent, Unit, TaskSetState, TaskSetState, TaskSetEvent>(
        mainContext = mainContext
    ) {

        // SimpleBootstrapper(Unit) delivers exactly one action, so this subscription is set up
        // once per store.
        override fun executeAction(action: Unit) {
            // combine emits only after both flows have produced a value, then again whenever
            // either changes, pairing the latest of each. Collection runs in the executor scope,
            // so it ends with the store.
            taskUseCase
                .observeTask(taskId)
                .combine(taskUseCase.observeItems(taskId)) { task, items -> Pair(task, items) }
                .onEach { (task, items) ->
                    val activeCompletion = task.completions.findLatestActive()
                    // Every emission replaces the entire state. Example: the task has an active
                    // completion, item A has a completion with a matching description and a
                    // completionDate, and item B has none. Then A is disabled, B is enabled, and
                    // the button is shown. With no active completion, primaryButton is null.
                    dispatch(
                        TaskSetState(
                            header = TaskSetHeader(
                                name = task.name,
                                description = task.description,
                                notes = task.notes,
                                isRecurring = task.isRecurring
                            ),
                            items = items.map {
                                // With no active completion the filtered list is empty, so every
                                // item is enabled. An item is disabled only when one of its
                                // completions tied to the active run has a completionDate.
                                TaskItem(
                                    id = it.id,
                                    type = when (it) {
                                        is Task.Todo -> TaskType.Todo
                                        is Task.StopWatchTimer -> TaskType.Timer
                                        is Task.StopWatchGarminStreamAcc -> TaskType.StopWatchGarminStreamAcc
                                        is Task.StopWatchElnoroLogData -> TaskType.StopWatchElnoroLogData
                                        is Task.StopWatchElnoroStreamData -> TaskType.StopWatchElnoroStreamData
                                        is Task.Questionnaire -> TaskType.Questionnaire
                                    },
                                    name = it.name,
                                    description = it.notes,
                                    isRecurring = it.isRecurring,
                                    // Enabled while none of the item's completions for the active run has ended
                                    enabled = activeCompletion?.let { completion ->
                                        it.completions.filter { comparableCompletion ->
                                            comparableCompletion.description == completion.id
                                        }
                                    }.orEmpty().none { completion -> completion.completionDate != null },
                                    subtitle = it.toPeriodLabel()
                                )
                            },
                            primaryButton = if (task.completions.findLatestActive() != null) ToggleItem.Text(
                                text = "Mark task-set as complete",
                                isEnabled = true
                            ) else null
                        )
                    )
                }.launchIn(scope = scope)
        }

        override fun executeIntent(intent: TaskSetIntent) {
            // Selection changes no state and only emits the selected item's id as an event.
            when (intent) {
                is TaskSetIntent.ItemSelected -> publish(TaskSetEvent.OpenTask(intent.item.id))
                TaskSetIntent.CompleteIntent -> {
                    // The coroutine runs in the executor scope. If the store is disposed first,
                    // the call is cancelled and Completed is never published.
                    scope.launch {
                        completionUseCase.completeInProgressTask(taskId)
                        // Completed is published only after the suspend call returns normally. If
                        // it throws, no event is sent.
                        publish(TaskSetEvent.Completed)
                    }
                }
            }
        }

    }

}
