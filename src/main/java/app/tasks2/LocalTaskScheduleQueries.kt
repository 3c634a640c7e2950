/*
 * Reads and stores task schedules in localTaskSchedule, converting the schedule type and the
 * optional schedule components to text through the injected adapter. scheduleByTaskId returns
 * every row for a task id, either as LocalTaskSchedule values or through a caller's mapper.
 * insertSchedule writes a row and then notifies listeners on the table so that live queries
 * re-run.
 */
package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.model.ScheduleComponents
import database.ScheduleType

public class LocalTaskScheduleQueries(
  driver: SqlDriver,
  val localTaskScheduleAdapter: LocalTaskSchedule.ScheduleAdapter,
) : TransacterImpl(driver) {
  public fun scheduleByTaskId(task_id: String): Query<LocalTaskSchedule> =
      scheduleByTaskId(task_id) { id, task_id_, type, inactive, schedule ->
    LocalTaskSchedule(
      id,
      task_id_,
      type,
      inactive,
      schedule
    )
  }

  /**
   * Columns 3 and 4 may be NULL: inactive is returned as null, and the schedule is decoded only
   * when text is present. The first three columns throw on NULL.
   */
  public fun <T : Any> scheduleByTaskId(task_id: String, mapper: (
    id: String,
    task_id_: String,
    type: ScheduleType,
    inactive: Boolean?,
    schedule: ScheduleComponents?,
  ) -> T): Query<T> = ScheduleByTaskIdQuery(task_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      localTaskScheduleAdapter.typeAdapter.decode(cursor.getString(2)!!),
      cursor.getBoolean(3),
      cursor.getString(4)?.let { localTaskScheduleAdapter.scheduleAdapter.decode(it) }
    )
  }

  public fun insertSchedule(localTaskSchedule: LocalTaskSchedule) {
    driver.execute(-12327239, """
        |INSERT OR REPLACE INTO localTaskSchedule
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(0, localTaskSchedule.id)
          bindString(1, localTaskSchedule.task_id)
          bindString(2, localTaskScheduleAdapter.typeAdapter.encode(localTaskSchedule.type))
          bindBoolean(3, localTaskSchedule.inactive)
          // A null schedule is bound as NULL rather than encoded, matching the nullable read in
          // scheduleByTaskId.
          bindString(4, localTaskSchedule.schedule?.let { localTaskScheduleAdapter.scheduleAdapter.encode(it) })
        }
    notifyQueries(-12327239) { emit ->
      emit("localTaskSchedule")
    }
  }

  private inner class ScheduleByTaskIdQuery<out T : Any>(
    public val task_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2041274944, """
    |SELECT *FROM localTaskSchedule
    |WHERE task_id=?
    """.trimMargin(), mapper, 1) {
      bindString(0, task_id)
    }

    /**
     * Listeners are keyed by table name, so any insertSchedule call notifies this query whatever
     * task id it was filtered on.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTaskSchedule", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTaskSchedule", listener = listener)
    }

    override fun toString(): String = "LocalTaskSchedule.sq:getScheduleByTaskId"
  }
}
