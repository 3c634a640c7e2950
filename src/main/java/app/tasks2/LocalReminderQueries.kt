/*
 * Reads and writes rows of the localReminder table, alone or inner-joined with localTask, through
 * the SQLDelight driver. Each read builds a Query that maps cursor columns by position and decodes
 * the reminder type through the adapter it was given. The plain getters wrap these mappers into
 * LocalReminder or FetchAllReminders rows. Inserts and deletes run on the driver and then notify
 * the "localReminder" key, which is the same key that TaskRemindersQuery listens on.
 */
package app.tasks2

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import database.ReminderType

class LocalReminderQueries(
  driver: SqlDriver,
  private val localReminderAdapter: LocalReminder.TypeAdapterHolder,
) : TransacterImpl(driver) {
  /**
   * Indices 0 to 3 assume SELECT * yields id, type, value, task_id in that order; each !! throws
   * if a column comes back null.
   */
  public fun <T : Any> mapRemindersForTask(task_id: String, mapper: (
    id: Long,
    type: ReminderType,
    value_: String,
    task_id: String
  ) -> T): Query<T> = TaskRemindersQuery(task_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      localReminderAdapter.typeAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun getRemindersForTask(task_id: String): Query<LocalReminder> =
      mapRemindersForTask(task_id) { id, type, value_, task_id_ ->
    LocalReminder(
      id,
      type,
      value_,
      task_id_
    )
  }

  public fun <T : Any> fetchAllReminders(mapper: (
    taskId: String,
    name: String,
    description: String,
    id: Long,
    type: ReminderType,
    value_: String,
    task_id: String
  ) -> T): Query<T> {
    // Listeners registered on both localTask and localReminder get notified, so a change to either
    // table refreshes this query.
    return Query(-1777419680, arrayOf("localTask", "localReminder"),
    driver, "LocalReminder.sq", "fetchAllReminders", """
        |SELECT localTask.id AS taskId, name, description, localReminder.* FROM localTask
        |INNER JOIN localReminder ON localTask.id = localReminder.task_id
        """.trimMargin(), {
      // The three task columns come first, so localReminder.* begins at index 3: id at 3, type at
      // 4, value at 5, task_id at 6.
      mapper(
        it.getString(0)!!,
        it.getString(1)!!,
        it.getString(2)!!,
        it.getLong(3)!!,
        localReminderAdapter.typeAdapter.decode(it.getString(4)!!),
        it.getString(5)!!,
        it.getString(6)!!
      )
    })
  }

  public fun getAllReminders(): Query<FetchAllReminders> = fetchAllReminders { taskId, name,
      description, id, type, value_, task_id ->
    FetchAllReminders(
      taskId,
      name,
      description,
      id,
      type,
      value_,
      task_id
    )
  }

  public fun insertReminder(
    type: ReminderType,
    value_: String,
    task_id: String,
  ) {
    // The 3 is the bind-parameter count, and the bindString indices are zero-based.
    driver.execute(1930775333,
        "INSERT INTO localReminder(type, value, task_id) VALUES (?, ?, ?)", 3) {
          bindString(0, localReminderAdapter.typeAdapter.encode(type))
          bindString(1, value_)
          bindString(2, task_id)
        }
    // Notification comes after the insert, so listeners that re-run their queries see the new row.
    notifyQueries(1930775333) { emit ->
      emit("localReminder")
    }
  }

  public fun lastInsertId(): ExecutableQuery<Long> {
    // SQLite's last_insert_rowid is per connection, so it must run on the connection used by
    // insertReminder.
    return Query(1763286468, driver, "LocalReminder.sq", "lastInsertId",
    "SELECT last_insert_rowid()", {
      it.getLong(0)!!
    })
  }

  public fun deleteReminder(id: Long) {
    // An id that matches no row deletes nothing, yet listeners are still notified.
    driver.execute(-1445331945, """
        |DELETE FROM localReminder
        |WHERE id=?
        """.trimMargin(), 1) {
          bindLong(0, id)
        }
    notifyQueries(-1445331945) { emit ->
      emit("localReminder")
    }
  }

  /**
   * task_id is stored on the query and bound again on every execute, so each refresh reads current
   * rows for that task.
   */
  private inner class TaskRemindersQuery<out T : Any>(
    public val task_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localReminder", listener = listener)    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localReminder", listener = listener)    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      return driver.executeQuery(1703548604, """
          |SELECT * FROM localReminder
          |WHERE task_id=?
          """.trimMargin(), mapper, 1) {
        bindString(0, task_id)
      }
    }

    override fun toString(): String = "LocalReminder.sq:getRemindersByTaskId"
  }
}
