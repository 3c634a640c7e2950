/*
 * Holds one schedule row for a task, with adapters that store its ScheduleType and
 * ScheduleComponents as Strings.
 */
package app.tasks2

import app.cash.sqldelight.ColumnAdapter
import app.model.ScheduleComponents
import database.ScheduleType

/**
 * Here inactive and schedule may be null.
 */
data class LocalTaskSchedule(
  val id: String,
  val task_id: String,
  val type: ScheduleType,
  val inactive: Boolean?,
  val schedule: ScheduleComponents?,
) {
  override fun toString(): String =
    "LocalTaskSchedule(id=$id, task_id=$task_id, type=$type, inactive=$inactive, schedule=$schedule)"

  class ScheduleAdapter(
    val typeAdapter: ColumnAdapter<ScheduleType, String>,
    val scheduleAdapter: ColumnAdapter<ScheduleComponents, String>,
  )
}
