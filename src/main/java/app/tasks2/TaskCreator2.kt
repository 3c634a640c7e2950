package app.tasks2

import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant
import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import database.TaskType

/**
 * Its 22 parameter types match TaskByIdMapper's taskCreator, so this object can be passed there
 * as-is to produce TaskDetail.
 */
object TaskCreator2 : (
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
) -> TaskDetail {
  /**
   * Forwards each argument unchanged and in the same order to TaskDetail. Reordering either list
   * swaps same-typed fields, such as the Strings or Timestamp2s, without a compile error.
   */
  override fun invoke(
    id_: String,
    name: String,
    description: String,
    schedule_description: String,
    enabled: Boolean,
    type: TaskType,
    taskSetId: String?,
    samplingRate: SamplingRate?,
    createdAt: Instant?,
    updatedAt: Instant?,
    scheduleRepeat: Boolean?,
    orderIndex: Long?,
    color: Color?,
    extraConfig: TaskExtraConfig?,
    timeLimitSeconds: Long?,
    recordId: String?,
    taskIdentifier: String?,
    completionDate: Instant?,
    startDate: Instant?,
    timezone: String?,
    syncedToCloud: Boolean?,
    attachment: TimeZone?,
  ): TaskDetail = TaskDetail(
    id_,
    name,
    description,
    schedule_description,
    enabled,
    type,
    taskSetId,
    samplingRate,
    createdAt,
    updatedAt,
    scheduleRepeat,
    orderIndex,
    color,
    extraConfig,
    timeLimitSeconds,
    recordId,
    taskIdentifier,
    completionDate,
    startDate,
    timezone,
    syncedToCloud,
    attachment,
  )
}
