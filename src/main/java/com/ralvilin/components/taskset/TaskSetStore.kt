package com.ralvilin.components.taskset

import app.completion.ToggleItem
import app.model.Refresher
import com.arkivanov.mvikotlin.core.store.Store
import com.ralvilin.components.taskset.TaskSetStore.TaskSetEvent
import com.ralvilin.components.taskset.TaskSetStore.TaskSetIntent
import com.ralvilin.components.taskset.TaskSetStore.TaskSetState

/**
 * A task set and its items (TaskSetStoreProvider builds it from the TaskUseCase).
 */
interface TaskSetStore : Store<TaskSetIntent, TaskSetState, TaskSetEvent> {

    sealed interface TaskSetIntent {
        data class ItemSelected(val item: TaskItem) : TaskSetIntent

        // Completes the task set's running iteration
        object CompleteIntent : TaskSetIntent
    }

    data class TaskSetState(
        val header: TaskSetHeader = TaskSetHeader(),
        val items: List<TaskItem> = emptyList(),
        // Shown only while an iteration of the set runs
        val primaryButton: ToggleItem.Text? = null,
    ) {
        // Label of the back row
        val title: String = "Back"
    }

    data class TaskSetHeader(
        val name: String = "",
        val description: String = "",
        val notes: String = "",
        val isRecurring: Boolean = false,
    )

    data class TaskItem(
        val id: String,
        val type: TaskType,
        val name: String,
        val description: String,
        val isRecurring: Boolean,
        val enabled: Boolean,
        // Time since the item's running completion started, if one runs
        val subtitle: Refresher<String>?,
    )

    enum class TaskType {
        Todo,
        Timer,
        StopWatchGarminStreamAcc,
        StopWatchElnoroLogData,
        StopWatchElnoroStreamData,
        Questionnaire,
    }

    sealed interface TaskSetEvent {
        data class OpenTask(val taskId: String) : TaskSetEvent
        object Completed : TaskSetEvent
    }
}
