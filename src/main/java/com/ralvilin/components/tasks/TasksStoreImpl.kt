package com.ralvilin.components.tasks

import app.color.Color
import app.completion2.ProjectDescriptionUseCase
import app.completion2.TaskUseCase
import app.elnoro.stream.TaskStatusInspectService
import app.model.Itemized
import app.model.ProjectTask
import app.model.TaskIteration
import app.theme.Color as ThemeColor
import app.widget.CloudWidgetStateProvider
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import com.ralvilin.components.mainpage.TaskOrderIndexComparator
import database.TaskType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The tasks tab's store: it follows the stored project description, the cloud widget state and
 * the task list. A clicked task id is published as the task it names.
 */
internal class TasksStoreImpl(
    storeFactory: StoreFactory,
    mainContext: CoroutineContext,
    private val projectDescriptionUseCase: ProjectDescriptionUseCase,
    private val cloudWidgetStateProvider: CloudWidgetStateProvider,
    private val taskUseCase: TaskUseCase,
    @Suppress("unused") private val taskStatusInspectService: TaskStatusInspectService,
) : TasksStore, Store<TasksStore.Intent, TasksStore.State, TasksStore.Label> by storeFactory.create(
    name = "TasksStore",
    initialState = TasksStore.State(),
    bootstrapper = SimpleBootstrapper(Unit),
    executorFactory = coroutineExecutorFactory<TasksStore.Intent, Unit, TasksStore.State, TasksStore.Message, TasksStore.Label>(mainContext) {
        // The tasks last seen, so a clicked id can be published as its task.
        var tasks: List<ProjectTask> = emptyList()
        onAction<Unit> {
            projectDescriptionUseCase.observeProjectDescription()
                .onEach { it?.let { dispatch(TasksStore.Message.ProjectDescriptionUpdated(it.name, it.participantInstructions ?: "")) } }
                .launchIn(this)
            cloudWidgetStateProvider.observeState()
                .onEach { dispatch(TasksStore.Message.CloudWidgetStateUpdated(it)) }
                .launchIn(this)
            combine(TaskType.entries.map { taskUseCase.observeTasks(it) }) { lists -> lists.toList().flatten() }
                .onEach { all ->
                    // A task set's sub-tasks show in the set, not in the list.
                    tasks = all.filter { it.enabled && !(it is Itemized && it.hasTitle()) }.sortedWith(TaskOrderIndexComparator())
                    dispatch(TasksStore.Message.TaskListUpdated(tasks.map { it.toTaskState() }))
                }
                .launchIn(this)
        }
        onIntent<TasksStore.Intent.TaskClicked> { intent ->
            tasks.firstOrNull { it.id == intent.taskId }?.let { publish(TasksStore.Label.TaskClicked(it)) }
        }
    },
    reducer = { msg ->
        when (msg) {
            is TasksStore.Message.ProjectDescriptionUpdated ->
                copy(projectName = msg.name, projectParticipantInstructions = msg.participantInstructions)
            is TasksStore.Message.CloudWidgetStateUpdated -> copy(cloudWidgetState = msg.cloudWidgetState)
            is TasksStore.Message.TaskListUpdated -> copy(taskList = msg.tasks)
        }
    },
) {
    private companion object {
        // A task without its own colour is drawn in the app's accent blue (button_accent).
        val DEFAULT_ACCENT = Color(0x34, 0x55, 0xF4, 0xFF)

        /** A run still going marks the task in progress; otherwise its completions are listed. */
        fun ProjectTask.toTaskState(): TasksStore.State.TaskState = TasksStore.State.TaskState(
            taskId = id,
            name = name,
            schedule = notes,
            repeating = isRecurring,
            accentColor = (color as? ThemeColor.Fixed)?.color ?: DEFAULT_ACCENT,
            progress = null,
            completionState = when {
                completions.any { it is TaskIteration && it.isActive() } -> TasksStore.State.CompletionState.InProgress
                completions.isNotEmpty() -> TasksStore.State.CompletionState.RecentlyCompleted(completions)
                else -> null
            },
        )
    }
}
