/*
 * Immutable row with task fields first, then nullable fields from id_ through timezone, so a row
 * can exist even when that trailing group is empty.
 */
package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import database.TaskType
import app.theme.Color
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant

/**
 * The trailing underscore in id_ keeps the second id column apart from id; data-class equality and
 * copy cover all 22 fields.
 */
data class FetchTaskList(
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
