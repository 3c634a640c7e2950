/*
 * Immutable record holding one task's text, schedule, type, sampling rate, styling and limits,
 * plus a second group of fields from id_ through timezone.
 */
package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import database.TaskType
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant

/**
 * Every field from task_set_id onward is nullable, so the second group can be entirely absent;
 * data class equality compares all fields.
 */
data class GetTaskById(
    val id: String,
    val name: String,
    val description: String,
    val schedule_description: String,
    val schedule_repeat: Boolean,
    val type: TaskType,
    val task_set_id: String?,
    val acc_sampling_rate: SamplingRate?,
    val created_at: Instant?,
    val updated_at: Instant?,
    val enabled: Boolean?,
    val order_index: Long?,
    val color: Color?,
    val extra_config_json: TaskExtraConfig?,
    val time_limit_seconds: Long?,
    val id_: String?,
    val task_id: String?,
    val start_date: Instant?,
    val completion_date: Instant?,
    val iteration_id: String?,
    val uploaded: Boolean?,
    val timezone: TimeZone?,
)
