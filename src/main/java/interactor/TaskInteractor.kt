package interactor

import app.timer2.TaskPanelInteraction

/**
 * Gives the panel interaction of a task, by the task's kind.
 */
interface TaskInteractor {
    suspend fun interactionFor(taskId: String): TaskPanelInteraction
}
