package app.elnoro.stream

/**
 * Schedules and cancels the local task-reminder notifications. The id names the notification;
 * cancelling with the same id removes what scheduling set.
 */
interface LocalNotificationService {

    fun scheduleNotification(id: Long, info: TaskReminderNotificationInfo)

    fun cancelNotification(id: Long, info: TaskReminderNotificationInfo)
}
