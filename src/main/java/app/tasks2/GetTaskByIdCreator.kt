package app.tasks2

import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant
import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import database.TaskType

/**
 * Its 22 parameter types match TaskByIdMapper's taskCreator, so this object can be passed there
 * as-is to produce GetTaskById.
 */
object GetTaskByIdCreator : (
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
) -> GetTaskById {
  /**
   * Forwards each argument unchanged and in the same order to GetTaskById. Reordering either list
   * swaps same-typed fields, such as the Strings or Instants, without a compile error.
   */
  override fun invoke(
    id_: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type: TaskType,
    task_set_id: String?,
    acc_sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    enabled: Boolean?,
    order_index: Long?,
    color: Color?,
    extra_config_json: TaskExtraConfig?,
    time_limit_seconds: Long?,
    id__: String?,
    task_id: String?,
    start_date: Instant?,
    completion_date: Instant?,
    iteration_id: String?,
    uploaded: Boolean?,
    timezone: TimeZone?,
  ): GetTaskById = GetTaskById(
    id_,
    name,
    description,
    schedule_description,
    schedule_repeat,
    type,
    task_set_id,
    acc_sampling_rate,
    created_at,
    updated_at,
    enabled,
    order_index,
    color,
    extra_config_json,
    time_limit_seconds,
    id__,
    task_id,
    start_date,
    completion_date,
    iteration_id,
    uploaded,
    timezone,
  )
}
