/*
 * Holds one flat, immutable record that joins three groups of fields: a task, a group linked to it
 * by task_id, and an entry linked to that group by section_id.
 */
package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import kotlinx.datetime.Instant
import database.ItemType
import database.TaskType

/**
 * Trailing underscores separate repeated column names, so id, id_ and id__ belong to different
 * groups.
 */
data class GetFullTask (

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
    val id_: String,
    val task_id: String,
    val legend: String,
    val description_: String,
    val order_index_: Long,
    val id__: String,
    val label: String,
    val description__: String,
    val section_id: String,
    val order_index__: Long,
    val type_: ItemType,
    val required: Boolean?
)
