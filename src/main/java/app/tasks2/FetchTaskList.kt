package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import database.TaskType
import qo.a_2
import ru.a0_2
import ru.n_2

/**
 * Every field after time_limit_seconds is nullable, so each may be null on its own. id_ is a
 * separate field from id.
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
    val created_at: n_2?,
    val updated_at: n_2?,
    val enabled: Boolean?,
    val order_index: Long?,
    val color: a_2?,
    val extra_config_json: TaskExtraConfig?,
    val time_limit_seconds: Long?,
    val id_: String?,
    val task_id: String?,
    val start_date: n_2?,
    val completion_date: n_2?,
    val iteration_id: String?,
    val uploaded: Boolean?,
    val timezone: a0_2?,
)
