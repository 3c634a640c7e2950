package app.tasks2

import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant
import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import database.TaskType

/**
 * Its parameter types match FetchTaskListMapper's taskCreator, so passing this object there yields
 * FetchTaskList rows.
 */
object FetchTaskListCreator : (
  String,
  String,
  String,
  String,
  Boolean,
  TaskType,
  String?,
  SamplingRate?,
  Instant?,
  Instant?,
  Boolean?,
  Long?,
  Color?,
  TaskExtraConfig?,
  Long?,
  String?,
  String?,
  Instant?,
  Instant?,
  String?,
  Boolean?,
  TimeZone?
) -> FetchTaskList {
  /**
   * Copies all 22 values positionally into FetchTaskList. Keeping this order aligned with the
   * FetchTaskList constructor matters because many neighbouring parameters share a type.
   */
  override fun invoke(
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type_: TaskType,
    task_set_id: String?,
    acc_sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    enabled: Boolean?,
    order_index: Long?,
    color: Color?,
    extra_config_json: TaskExtraConfig?,
    time_limit_seconds: Long?,
    id_: String?,
    task_id: String?,
    start_date: Instant?,
    completion_date: Instant?,
    iteration_id: String?,
    uploaded: Boolean?,
    timezone: TimeZone?,
  ): FetchTaskList = FetchTaskList(
    id,
    name,
    description,
    schedule_description,
    schedule_repeat,
    type_,
    task_set_id,
    acc_sampling_rate,
    created_at,
    updated_at,
    enabled,
    order_index,
    color,
    extra_config_json,
    time_limit_seconds,
    id_,
    task_id,
    start_date,
    completion_date,
    iteration_id,
    uploaded,
    timezone,
  )
}
