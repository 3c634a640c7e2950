package app.tasks2

import app.cash.sqldelight.db.SqlCursor
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant
import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import database.TaskType

/**
 * Builds one task from a cursor row by calling taskCreator. Arguments are passed by position, so
 * taskCreator's parameter order must match the column order read in invoke.
 */
class TaskByIdMapper(
  private val taskCreator: (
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
    attachment: TimeZone?
  ) -> Any,
  private val queries: LocalTaskQueries,
) : (SqlCursor) -> Any {
  /**
   * Columns 0 to 5 use !!, so a NULL there throws NullPointerException. Other columns stay null
   * when NULL, and their adapters run only on non-null values.
   */
  override fun invoke(cursor: SqlCursor): Any = taskCreator(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getBoolean(4)!!,
    queries.taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
    cursor.getString(6),
    cursor.getString(7)?.let { queries.taskAdapter.samplingRateAdapter.decode(it) },
    cursor.getLong(8)?.let { queries.taskAdapter.createdAtAdapter.decode(it) },
    cursor.getLong(9)?.let { queries.taskAdapter.updatedAtAdapter.decode(it) },
    cursor.getBoolean(10),
    cursor.getLong(11),
    cursor.getString(12)?.let { queries.taskAdapter.colorAdapter.decode(it) },
    cursor.getString(13)?.let { queries.taskAdapter.extraConfigAdapter.decode(it) },
    cursor.getLong(14),
    cursor.getString(15),
    cursor.getString(16),
    cursor.getLong(17)?.let { queries.completionAdapter.completionDateAdapter.decode(it) },
    cursor.getLong(18)?.let { queries.completionAdapter.startDateAdapter.decode(it) },
    cursor.getString(19),
    cursor.getBoolean(20),
    cursor.getString(21)?.let { queries.completionAdapter.attachmentAdapter.decode(it) },
  )
}
