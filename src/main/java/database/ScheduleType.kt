package database

/**
 * Kind of a task schedule row (localTaskSchedule.type).
 */
enum class ScheduleType {
    Absolute,
    Relative,
    Recurring,
}
