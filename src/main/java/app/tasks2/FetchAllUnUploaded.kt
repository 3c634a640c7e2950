package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import colors.Color
import database.TaskType
import time.Attachment
import time.Timestamp2

/**
 * Each row carries two ids: id, with the task fields, and id_, which starts a second record group
 * holding task_id. Equality compares every field, nullable ones included.
 */
data class FetchAllUnUploaded(
    val id: String,
    val name: String,
    val description: String,
    val schedule_description: String,
    val schedule_repeat: Boolean,
    val type: TaskType,
    val task_set_id: String?,
    val acc_sampling_rate: SamplingRate?,
    val created_at: Timestamp2?,
    val updated_at: Timestamp2?,
    val enabled: Boolean?,
    val order_index: Long?,
    val color: Color?,
    val extra_config_json: TaskExtraConfig?,
    val time_limit_seconds: Long?,
    val id_: String,
    val task_id: String,
    val start_date: Timestamp2?,
    val completion_date: Timestamp2?,
    val iteration_id: String?,
    val uploaded: Boolean?,
    val timezone: Attachment?,
)
