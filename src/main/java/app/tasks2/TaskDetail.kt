package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import colors.Color
import database.TaskType
import datetime.Attachment
import datetime.Timestamp2

/**
 * Every field from id_ onward is nullable, so a result can hold values only for the fields before
 * it; id_ is separate from id.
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
    val created_at: Timestamp2?,
    val updated_at: Timestamp2?,
    val enabled: Boolean?,
    val order_index: Long?,
    val color: Color?,
    val extra_config_json: TaskExtraConfig?,
    val time_limit_seconds: Long?,
    val id_: String?,
    val task_id: String?,
    val start_date: Timestamp2?,
    val completion_date: Timestamp2?,
    val iteration_id: String?,
    val uploaded: Boolean?,
    val timezone: Attachment?,
)
