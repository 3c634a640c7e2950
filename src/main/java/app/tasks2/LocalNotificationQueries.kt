/*
 * Runs SQL against the localNotification table through a SqlDriver, turning Instant columns into
 * Long values and back with the adapters passed in. Each write calls notifyQueries with the table
 * name, so live Query objects that listen on that table are told to run again. Reads return Query
 * objects that hit the database only when they are executed. The mapper overloads read cursor
 * columns by position, with non-null reads for id, title, content and created_at and nullable
 * reads for updated_at and viewed_date.
 */
package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import kotlinx.datetime.Instant

public class LocalNotificationQueries(
  driver: SqlDriver,
  private val localNotificationAdapter: LocalNotification.LocalNotificationAdapters,
) : TransacterImpl(driver) {
  public fun deleteAll() {
    driver.execute(287458725, """DELETE FROM localNotification""", 0)
    notifyQueries(287458725) { emit ->
      emit("localNotification")
    }
  }

  /**
   * COUNT(*) without GROUP BY gives exactly one row, so the non-null read holds. A result of 0
   * means every stored notification has a viewed_date.
   */
  public fun getHasUnViewedNotification(): Query<Long> = Query(1201501343,
      arrayOf("localNotification"), driver, "LocalNotification.sq", "getHasUnViewedNotification",
      """
          |SELECT COUNT(*) FROM localNotification
          |WHERE viewed_date IS NULL
          """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  public fun getNotificationById(id: String): Query<LocalNotification> =
      getNotificationById(id) { id_, title, content, created_at, updated_at, viewed_date ->
    LocalNotification(
      id_,
      title,
      content,
      created_at,
      updated_at,
      viewed_date
    )
  }

  /**
   * Uses NotificationByIdQuery so the id is bound when the query runs. Columns are read by index,
   * so the code relies on SELECT * returning the table's columns in this order.
   */
  public fun <T : Any> getNotificationById(id: String, mapper: (
    id: String,
    title: String,
    content: String,
    created_at: Instant,
    updated_at: Instant?,
    viewed_date: Instant?,
  ) -> T): Query<T> = NotificationByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      localNotificationAdapter.created_atAdapter.decode(cursor.getLong(3)!!),
      cursor.getLong(4)?.let { localNotificationAdapter.updated_atAdapter.decode(it) },
      cursor.getLong(5)?.let { localNotificationAdapter.viewed_dateAdapter.decode(it) }
    )
  }

  public fun getNotifications(): Query<LocalNotification> = getNotifications { id, title, content,
      created_at, updated_at, viewed_date ->
    LocalNotification(
      id,
      title,
      content,
      created_at,
      updated_at,
      viewed_date
    )
  }

  /**
   * Rows come newest first by created_at. An empty table yields no rows, so the mapper never runs.
   */
  public fun <T : Any> getNotifications(mapper: (
    id: String,
    title: String,
    content: String,
    created_at: Instant,
    updated_at: Instant?,
    viewed_date: Instant?,
  ) -> T): Query<T> = Query(1645008005, arrayOf("localNotification"), driver,
      "LocalNotification.sq", "getNotifications",
      "SELECT * FROM localNotification ORDER BY created_at DESC") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      localNotificationAdapter.created_atAdapter.decode(cursor.getLong(3)!!),
      cursor.getLong(4)?.let { localNotificationAdapter.updated_atAdapter.decode(it) },
      cursor.getLong(5)?.let { localNotificationAdapter.viewed_dateAdapter.decode(it) }
    )
  }

  public fun insertNotification(localNotification: LocalNotification) {
    // INSERT OR REPLACE makes a row with an existing id overwrite the old one, so inserting the
    // same id twice updates the row instead of failing. VALUES has no column list, so the bind
    // order must match the table's column order.
    driver.execute(1670794455, """
    |INSERT OR REPLACE INTO localNotification
    |VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin(), 6) {
      bindString(0, localNotification.id)
      bindString(1, localNotification.title)
      bindString(2, localNotification.content)
      bindLong(3, localNotificationAdapter.created_atAdapter.encode(localNotification.created_at))
      // A null updated_at or viewed_date binds SQL NULL and skips the adapter.
      bindLong(4, localNotification.updated_at?.let{ localNotificationAdapter.updated_atAdapter.encode(it) })
      bindLong(5, localNotification.viewed_date?.let{ localNotificationAdapter.viewed_dateAdapter.encode(it) })
    }
    notifyQueries(1670794455) { emit ->
      emit("localNotification")
    }
  }

  /**
   * Passing null clears viewed_date, which makes the row count again in
   * getHasUnViewedNotification. An unknown id changes no row, but listeners are still notified.
   */
  public fun setNotificationViewed(viewed_date: Instant?, id: String) {
    driver.execute(393381726, """
    |UPDATE localNotification
    |SET viewed_date = ?
    |WHERE id = ?
    """.trimMargin(), 2) {
      bindLong(0, viewed_date?.let{ localNotificationAdapter.viewed_dateAdapter.encode(it) })
      bindString(1, id)
    }
    notifyQueries(393381726) { emit ->
      emit("localNotification")
    }
  }

  /**
   * Registers its listeners on localNotification, so every write in this class that emits that
   * table name makes it run again.
   */
  private inner class NotificationByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("localNotification", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("localNotification", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(855288480, """
    |SELECT * FROM localNotification
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      // The id is bound at parameter index 0 on each execution.
      bindString(0, id)
    }

    override fun toString(): String = "LocalNotification.sq:getNotificationById"
  }
}
