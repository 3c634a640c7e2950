package app.tasks2

import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant
import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import database.TaskType

/**
 * Its parameter types match TaskListMapper2's taskCreator, so passing this object there yields
 * TaskListEntry rows.
 */
object TaskSummaryCreator2 : (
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
) -> TaskListEntry {
  /**
   * Copies all 22 values positionally into TaskListEntry. Keeping this order aligned with the
   * TaskListEntry constructor matters because many neighbouring parameters share a type.
   */
  override fun invoke(
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    enabled: Boolean,
    type_: TaskType,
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
  ): TaskListEntry = TaskListEntry(
    id,
    name,
    description,
    schedule_description,
    enabled,
    type_,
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
