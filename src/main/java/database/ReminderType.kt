package database

/**
 * How a reminder's value is read (localReminder.type): an instant or a cron expression.
 */
enum class ReminderType {
    Date,
    Cron,
}
