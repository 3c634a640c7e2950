package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import database.TaskType
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

/**
 * Row of summaryOfTasksBySlug: the task columns, then the covering completion's columns, which
 * are all NULL when no completion window covers the task.
 */
data class TaskSummary(
  val id: String,
  val name: String,
  val description: String,
  val schedule_description: String,
  val sync: Boolean,
  val type: TaskType,
  val iterationId: String?,
  val sampling_rate: SamplingRate?,
  val created_at: Instant?,
  val update_at: Instant?,
  val scheduleRepeat: Boolean?,
  val miliseconds: Long?,
  val color: Color?,
  val miscellaneousData: TaskExtraConfig?,
  val taskRecordId: Long?,
  val timezone: String?,
  val label: String?,
  val taskStartedAt: Instant?,
  val taskFinishedAt: Instant?,
  val note: String?,
  val uploaded: Boolean?,
  val file: TimeZone?,
)
