/*
 * Builds the title and text for a task reminder notification from either of two task types,
 * keeping the reminder alongside.
 */
package app.elnoro.stream

import app.dto.ScheduleItem
import app.model.TaskReminder

data class TaskReminderNotificationInfo(
    val taskId: String,
    val taskName: String,
    val taskDescription: String,
    val taskReminder: TaskReminder
) {
    companion object {
        fun fromTask(
            task: ScheduleItem,
            reminder: TaskReminder
        ): TaskReminderNotificationInfo {
            return TaskReminderNotificationInfo(
                taskId = task.id,
                taskName = task.content.name,
                taskDescription = task.content.description,
                taskReminder = reminder
            )
        }

        fun fromReminderTask(
            task: app.model.ProjectTask,
            reminder: TaskReminder
        ): TaskReminderNotificationInfo {
            return TaskReminderNotificationInfo(
                taskId = task.id,
                taskName = task.name,
                taskDescription = task.description,
                taskReminder = reminder
            )
        }
    }

    /**
     * These are body properties, so they are left out of equals and hashCode. They are still
     * recomputed from the new fields when copy() runs the constructor.
     */
    val notificationTitle: String = "⏰ $taskName"

    val notificationText: String = taskDescription
}
