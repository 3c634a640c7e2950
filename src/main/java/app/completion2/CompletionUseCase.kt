/*
 * Records task completions: tasks finished directly, tasks started and finished later, and
 * questionnaire answers. Each completion is linked to an iteration of its root task when a root id
 * is known. Completions are written through CompletionRepository. The finishing paths then cancel
 * the local notifications and stored reminders of a non-recurring task, while starting a task
 * leaves them in place. Iteration ids come from the root task's in-progress completion, or from a
 * new one inserted at the current time. A list extension picks the latest active iteration.
 */
package app.completion2

import app.model.ActivatableItem
import app.model.Itemized
import app.model.QuestionnaireAnswerBody
import app.model.Task
import app.model.TaskIteration
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.TaskReminderNotificationInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import repository.CompletionRepository
import repository.TaskRepository
import repository.TaskReminderRepository

class CompletionUseCase(
    private val completionRepository: CompletionRepository,
    private val taskRepository: TaskRepository,
    private val taskReminderRepository: TaskReminderRepository,
    private val localNotificationService: LocalNotificationService,
) {

    suspend fun isCompleted(taskId: String): Boolean {
        return completionRepository.completionExists(taskId)
    }

    fun observeReminders() = completionRepository.observeAllCompletions()

    /**
     * Closes the task's open completion, with completionDate defaulting to the current instant,
     * and then clears reminders.
     */
    suspend fun completeInProgressTask(taskId: String, completionDate: Instant = Clock.System.now()) {
        completionRepository.completeInProgressTask(taskId, completionDate)
        cancelTaskReminderIfRequired(taskId)
    }

    suspend fun completeInProgressTaskWithCustomStartTime(
        taskId: String,
        completionDate: Instant,
        startDate: Instant
    ) {
        // Like completeInProgressTask, but also replaces the recorded start with startDate.
        completionRepository.completeInProgressTaskWithCustomStartTime(
            taskId = taskId,
            completionDate = completionDate,
            customStartDate = startDate
        )
        cancelTaskReminderIfRequired(taskId)
    }

    suspend fun addQuestionnaireCompletion(
        taskId: String,
        answers: List<Pair<String, QuestionnaireAnswerBody>>,
        customCompletionTime: Instant?
    ): String {
        // Only an Itemized task yields a root id here, and it is taken from its title. For any
        // other task iterationId stays null, and the completion is stored without an iteration.
        val rootTaskId = (taskRepository.getTaskById(taskId) as? Itemized)?.title
        var iterationId: String? = null
        if (rootTaskId != null) {
            iterationId = getOrCreateIterationId(rootTaskId)
        }
        // Returns whatever id the repository produces for the inserted completion.
        return completionRepository.insertCompletionWithDetails(taskId, iterationId, answers, customCompletionTime)
    }

    suspend fun addTaskDirectCompletedCompletion(task: Task, completionDate: Instant = Clock.System.now()) {
        // A task without rootTaskId is saved with a null iteration.
        val iterationId = task.rootTaskId?.let { getOrCreateIterationId(it) }
        // A direct completion has no start date, only an end date.
        completionRepository.saveCompletion(task.id, null, completionDate, iterationId)
        cancelTaskReminderIfRequired(task.id)
    }

    suspend fun addTaskInProgressCompletion(task: Task) {
        val startDate = Clock.System.now()
        val iterationId = task.rootTaskId?.let { getOrCreateIterationId(it) }
        // Start is now and end is null; reminders are kept because the task is not finished yet.
        completionRepository.saveCompletion(task.id, startDate, null, iterationId)
    }

    suspend fun removeCompletion(taskId: String) {
        // Only the in-progress completion is removed; finished completions remain.
        completionRepository.deleteInProgressCompletionByTaskId(taskId)
    }

    // Reuses the iteration of the in-progress root task, or starts a new one.
    private suspend fun getOrCreateIterationId(rootTaskId: String): String {
        return completionRepository.getInProgressTaskIterationId(rootTaskId) ?:
            completionRepository.insertCompletion(rootTaskId, Clock.System.now())
    }

    private suspend fun cancelTaskReminderIfRequired(taskId: String) {
        val task = taskRepository.getTaskById(taskId)
        // Recurring tasks keep their reminders. Only a non-recurring task has its stored reminders
        // cancelled and removed.
        if (task.isRecurring) return

        // Each reminder is a pair of notification id and reminder data.
        val reminders = taskReminderRepository.getRemindersForTask(taskId)

        reminders.forEach { reminder ->
            val notificationId = reminder.first
            // Cancels the scheduled notification, then deletes its stored record under the same
            // id.
            localNotificationService.cancelNotification(
                id = notificationId,
                info = TaskReminderNotificationInfo.fromReminderTask(
                    task = task,
                    reminder = reminder.second
                ),
            )
            taskReminderRepository.deleteReminder(notificationId)
        }
    }

    fun observeTimestamps(): Flow<Long> = completionRepository.observeInProgressCount()


}

// Returns the active iteration with the latest start date, or null if there is none.
fun List<ActivatableItem>.findLatestActive(): TaskIteration? {
    // The emptiness checks are needed because reduce throws on an empty list. On equal start dates
    // the earlier item is kept, so start dates 5, 9, 9 give the first item with 9.
    return this.filterIsInstance<TaskIteration>()
        .takeIf { it.isNotEmpty() }
        ?.filter { it.isActive() }
        ?.takeIf { it.isNotEmpty() }
        ?.reduce { acc, item -> if (acc.startDate < item.startDate) item else acc }
}
