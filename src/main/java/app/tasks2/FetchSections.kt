/*
 * Holds one flat record that pairs a task's fields with those of a linked section and further item
 * groups, with trailing underscores separating repeated names such as id, description and
 * order_index.
 */
package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import database.ItemType
import database.TaskType
import kotlinx.datetime.Instant

/**
 * The section group from id_ to order_index_ is non-null, but every field after it is nullable, so
 * a record can carry a task and section with no item, question or content values.
 */
data class FetchSections(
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
    val id__: String?,
    val label: String?,
    val description__: String?,
    val section_id: String?,

    val order_index__: Long?,
    val type_: ItemType?,
    val required: Boolean?,
    val id___: String?,

    val content: String?,
    val question_id: String?,
    val order_index___: Long?
) {

}
