package app.model

import kotlinx.serialization.Serializable

/**
 * Date and time parts of one task schedule, kept as JSON in localTaskSchedule. A null part is
 * not set.
 */
@Serializable
data class ScheduleComponents(
    val year: Int?,
    val month: Int?,
    val day: Int?,
    val hour: Int?,
    val minute: Int?,
    val second: Int?,
    val weekday: Int?,
)
