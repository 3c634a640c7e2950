package app.tasks2

import app.common.Attachment
import app.common.Timestamp2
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
  Timestamp2?,
  Timestamp2?,
  Boolean?,
  Long?,
  Color?,
  TaskExtraConfig?,
  Long?,
  String?,
  String?,
  Timestamp2?,
  Timestamp2?,
  String?,
  Boolean?,
  Attachment?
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
    createdAt: Timestamp2?,
    updatedAt: Timestamp2?,
    scheduleRepeat: Boolean?,
    orderIndex: Long?,
    color: Color?,
    extraConfig: TaskExtraConfig?,
    timeLimitSeconds: Long?,
    recordId: String?,
    taskIdentifier: String?,
    completionDate: Timestamp2?,
    startDate: Timestamp2?,
    timezone: String?,
    syncedToCloud: Boolean?,
    attachment: Attachment?,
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
