/*
 * Brings the locally saved reminders for each remote task into line with that task's reminder
 * list. New times are saved and scheduled, and dropped ones are deleted and their notifications
 * cancelled. A task whose id is not reminder-enabled counts as having no remote reminders, so all
 * of its saved reminders are cancelled.
 */
package app.completion2

import app.dto.ScheduleItem
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.TaskReminderNotificationInfo
import kotlin.coroutines.cancellation.CancellationException
import network.error.ApiError
import repository.TaskReminderRepository

class TaskReminderUseCase(
    private val taskReminderRepository: TaskReminderRepository,
    private val localNotificationService: LocalNotificationService
) {
    @Throws(ApiError::class, CancellationException::class)
    suspend fun trySyncTaskReminders(remoteTasks: List<ScheduleItem>) {
        // An empty list returns before anything is read, so no saved reminders are cancelled, even
        // for tasks seen before.
        if (remoteTasks.isEmpty()) return

        val taskIdsWithEnabledReminders = taskReminderRepository.getReminderEnabledTaskIds().toSet()

        for (remoteTask in remoteTasks) {
            val latestRemoteReminders = if (remoteTask.id in taskIdsWithEnabledReminders) remoteTask.reminderList else emptyList()
            val knownReminders = taskReminderRepository.getRemindersForTask(remoteTask.id).toMutableList()
            // Known reminders that are still part of the latest remote reminders
            val keptReminders = knownReminders.filter { known -> latestRemoteReminders.any { it == known.second } }
            // Example: saved [(7, t1), (8, t2)] and remote [t2, t3] keep (8, t2), cancel (7, t1)
            // and create t3.
            val remindersToCancel = knownReminders - keptReminders.toSet()
            val remindersToCreate = latestRemoteReminders - keptReminders.map { it.second }.toSet()

            for (reminderTime in remindersToCreate) {
                // The notification is scheduled under the id returned by saving, so a later cancel
                // can find it under the same id.
                val reminderId = taskReminderRepository.saveReminder(remoteTask.id, reminderTime)
                localNotificationService.scheduleNotification(
                    reminderId,
                    TaskReminderNotificationInfo.fromTask(remoteTask, reminderTime)
                )
            }
            for ((reminderId, reminder) in remindersToCancel) {
                taskReminderRepository.deleteReminder(reminderId)
                localNotificationService.cancelNotification(
                    reminderId,
                    TaskReminderNotificationInfo.fromTask(remoteTask, reminder)
                )
            }
        }
    }
}
