/*
 * Binds one task to the component so that a click opens that task by its id.
 */
package app.tasks

import com.ralvilin.components.tasks.TasksComponent
import com.ralvilin.components.tasks.TasksStore

/**
 * Click action scoped to a single task
 */
internal class TaskItemClickAction internal constructor(
    private val component: TasksComponent,
    private val task: TasksStore.State.TaskState
) {
    /**
     * Uses the task captured at construction.
     */
    public fun selectTask() {
        component.openTask(task.taskId)
    }
}
