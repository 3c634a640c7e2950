/*
 * Holds one flat, immutable record that pairs a task's own settings with the fields of a single
 * completion, so callers can read both from one value.
 */
package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import database.TaskType
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant

/**
 * Task fields run from id through time_limit_seconds, then id_ begins the completion fields and is
 * kept separate from the task's id; as a data class, equality and copy cover every field.
 */
data class FetchAllTaskCompletions (
    val id: String, val name: String, val description: String,
    val schedule_description: String, val schedule_repeat: Boolean,
    val type: TaskType, val task_set_id: String?,
    val acc_sampling_rate: SamplingRate?, val created_at: Instant?,
    val updated_at: Instant?, val enabled: Boolean?,
    val order_index: Long?, val color: Color?,
    val extra_config_json: TaskExtraConfig?,
    val time_limit_seconds: Long?, val id_: String,
    val task_id: String, val start_date: Instant?,
    val completion_date: Instant?,
    val iteration_id: String?, val uploaded: Boolean?,
    val timezone: TimeZone?
)
