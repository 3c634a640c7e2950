package app.tasks

import com.ralvilin.components.tasks.TasksStore

/**
 * Key for task lazy items: the task's id
 */
internal object TaskKeySelector : (TasksStore.State.TaskState) -> Any {
    /**
     * Lazy-list keys must be unique, and the task id keeps item state with its task when the list
     * reorders.
     */
    override fun invoke(it: TasksStore.State.TaskState): Any = it.taskId
}
