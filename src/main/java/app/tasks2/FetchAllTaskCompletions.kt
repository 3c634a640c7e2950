package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import color.Color
import database.TaskType
import ru.a0_2
import ru.n_2

/**
 * Task columns come first, then completion columns; id_ is the completion's own id, kept separate
 * from the task's id and from task_id.
 */
data class FetchAllTaskCompletions (
    val id: String, val name: String, val description: String,
    val schedule_description: String, val schedule_repeat: Boolean,
    val type: TaskType, val task_set_id: String?,
    val acc_sampling_rate: SamplingRate?, val created_at: n_2?,
    val updated_at: n_2?, val enabled: Boolean?,
    val order_index: Long?, val color: Color?,
    val extra_config_json: TaskExtraConfig?,
    val time_limit_seconds: Long?, val id_: String,
    val task_id: String, val start_date: n_2?,
    val completion_date: n_2?,
    val iteration_id: String?, val uploaded: Boolean?,
    val timezone: a0_2?
)
