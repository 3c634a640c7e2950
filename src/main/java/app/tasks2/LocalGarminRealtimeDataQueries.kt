/*
 * Wraps the SQL statements for the localGarminRealtimeData table in SQLDelight calls and converts
 * the timezone and type columns through the supplied adapters on both write and read. Each write
 * runs a statement through the driver and then notifies listeners registered under the table name.
 * Any live Query built here therefore re-runs after inserts, updates and deletes. Reads return
 * Query objects that touch the database only when executed or observed, and the two parameterized
 * queries are inner classes so they can reach the shared driver.
 */
package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.model.CompletionDuration
import app.model.GarminRealTimeDataType
import kotlinx.datetime.TimeZone

/**
 * Each integer passed to the driver identifies one statement for the driver's statement cache. The
 * same integer is reused in that statement's notifyQueries call.
 */
public class LocalGarminRealtimeDataQueries(
  driver: SqlDriver,
  private val localGarminRealtimeDataAdapter: LocalGarminRealtimeData.LocalGarminRealtimeDataAdapters,
) : TransacterImpl(driver) {
  public fun deleteAll(): Unit {
    driver.execute(2018783647, """DELETE FROM localGarminRealtimeData""", 0)
    // Notifying after execute lets observers of the not-uploaded list, the count and the duration
    // query re-read the changed table.
    notifyQueries(2018783647) { emit ->
      emit("localGarminRealtimeData")
    }
  }

  public fun deleteById(id: Long): Unit {
    driver.execute(-1842175084, """
    |DELETE FROM localGarminRealtimeData
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindLong(0, id)
    }
    notifyQueries(-1842175084) { emit ->
      emit("localGarminRealtimeData")
    }
  }

  /**
   * Packs the eleven columns, in table order, into a LocalGarminRealtimeData row.
   */
  public fun queryNotUploadedData(limit: Long): Query<LocalGarminRealtimeData> =
      queryNotUploadedData(limit) { id, create_date, create_timezone, task_id, device_model, type,
      data_json, uploaded, data_start_time, data_duration, task_complition_id ->
    LocalGarminRealtimeData(
      id,
      create_date,
      create_timezone,
      task_id,
      device_model,
      type,
      data_json,
      uploaded,
      data_start_time,
      data_duration,
      task_complition_id
    )
  }

  /**
   * Columns are read by position, matching SELECT * order. Only create_date and uploaded are read
   * as nullable, and every other column is asserted non-null with !!. Timezone and type text is
   * decoded back into TimeZone and GarminRealTimeDataType by the adapters.
   */
  public fun <T : Any> queryNotUploadedData(limit: Long, mapper: (
    id: Long,
    create_date: Long?,
    create_timezone: TimeZone,
    task_id: String,
    device_model: String,
    type: GarminRealTimeDataType,
    data_json: String,
    uploaded: Boolean?,
    data_start_time: Long,
    data_duration: Long,
    task_complition_id: String,
  ) -> T): Query<T> = NotUploadedDataQuery(limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1),
      localGarminRealtimeDataAdapter.createTimezoneAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      localGarminRealtimeDataAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getBoolean(7),
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getString(10)!!
    )
  }

  /**
   * A completion id may match several rows, so this can yield several CompletionDuration values,
   * one per matching row.
   */
  public fun queryDurationInfo(task_complition_id: String): Query<CompletionDuration> =
      queryDurationInfo(task_complition_id) { data_start_time, data_duration ->
    CompletionDuration(
      data_start_time,
      data_duration
    )
  }

  public fun <T : Any> queryDurationInfo(task_complition_id: String, mapper: (
    data_start_time: Long,
    data_duration: Long,
  ) -> T): Query<T> = DurationInfoQuery(task_complition_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!
    )
  }

  /**
   * COUNT returns exactly one row even on an empty table, where it yields 0, so the !! on column 0
   * holds.
   */
  public fun countNotUploadedData(): Query<Long> = Query(
    -487472224,
    arrayOf("localGarminRealtimeData"),
    driver,
    "LocalGarminRealtimeData.sq",
    "getNotUploadDataSize",
    """
    |SELECT COUNT(id) FROM localGarminRealtimeData
    |WHERE uploaded = 0
    """.trimMargin()
  ) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Binds the nine columns named in the INSERT. The id and uploaded columns are not bound, so
   * their values come from the table definition.
   */
  public fun insert(
    create_date: Long?,
    create_timezone: TimeZone,
    task_id: String,
    device_model: String,
    type: GarminRealTimeDataType,
    data_start_time: Long,
    data_duration: Long,
    task_complition_id: String,
    data_json: String,
  ): Unit {
    // Bind indexes follow the column list in the SQL rather than the parameter order. For example,
    // data_json is the last parameter and is bound at index 8.
    driver.execute(1654406522, """
    |INSERT INTO localGarminRealtimeData(
    |    create_date, create_timezone, task_id, device_model, type, data_start_time, data_duration, task_complition_id , data_json)
    |VALUES (?,?,?,?,?,?,?,?,?)
    """.trimMargin(), 9) {
      bindLong(0, create_date)
      bindString(1, localGarminRealtimeDataAdapter.createTimezoneAdapter.encode(create_timezone))
      bindString(2, task_id)
      bindString(3, device_model)
      bindString(4, localGarminRealtimeDataAdapter.typeAdapter.encode(type))
      bindLong(5, data_start_time)
      bindLong(6, data_duration)
      bindString(7, task_complition_id)
      bindString(8, data_json)
    }
    notifyQueries(1654406522) { emit ->
      emit("localGarminRealtimeData")
    }
  }

  /**
   * Setting uploaded to 1 drops the row from both the uploaded = 0 list and the uploaded = 0
   * count.
   */
  public fun markUploaded(id: Long): Unit {
    driver.execute(-1735611243, """
    |UPDATE localGarminRealtimeData
    |SET `uploaded` = 1
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindLong(0, id)
    }
    notifyQueries(-1735611243) { emit ->
      emit("localGarminRealtimeData")
    }
  }

  /**
   * Keeps limit as a property so every re-execution binds the same page size.
   */
  public inner class NotUploadedDataQuery<out T : Any>(
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localGarminRealtimeData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localGarminRealtimeData", listener = listener)
    }

    /**
     * With limit 50, at most 50 rows with uploaded = 0 come back. A limit of 0 returns none.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2096413944, """
    |SELECT * FROM localGarminRealtimeData
    |WHERE uploaded = 0
    |LIMIT ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, limit)
    }

    /**
     * Reports the source file and statement label when the query is printed.
     */
    override fun toString(): String = "LocalGarminRealtimeData.sq:fetchNotUploadedDataList"
  }

  public inner class DurationInfoQuery<out T : Any>(
    public val task_complition_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localGarminRealtimeData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localGarminRealtimeData", listener = listener)
    }

    /**
     * Reads only the two duration columns, so the cursor indexes 0 and 1 map to data_start_time
     * and data_duration.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(311912495, """
    |SELECT data_start_time, data_duration FROM localGarminRealtimeData
    |WHERE task_complition_id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, task_complition_id)
    }

    override fun toString(): String = "LocalGarminRealtimeData.sq:getDurationInfoByCompletionId"
  }
}
