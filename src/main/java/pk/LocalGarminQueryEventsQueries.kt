/*
 * Reads and writes rows of the localGarminQueryEvent table through a SQLDelight driver, tracking
 * each captured query event and whether it has been uploaded. Each row-returning read builds a
 * Query subclass whose cursor lambda decodes the nine columns by position, turns the stored
 * timezone string back into a TimeZone through the injected adapter, and hands the values to a
 * caller mapper. The plain overloads use a mapper that builds LocalGarminQueryEvent. Every
 * mutation calls notifyQueries for the table name after it runs, so live Query objects registered
 * on that table run again. The not-uploaded reads, counts and markUploaded together give an upload
 * pass a way to find pending rows and flag them once sent.
 */
package pk

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.tasks2.LocalGarminQueryEvent
import kotlinx.datetime.TimeZone

/**
 * The adapter's timezone codec is the only column conversion here; it decodes in all three row
 * reads and encodes in insert, so the two directions must stay inverse.
 */
class LocalGarminQueryEventsQueries(
  driver: SqlDriver,
  private val localGarminQueryEventAdapter: LocalGarminQueryEvent.QueryEventAdapters
) : TransacterImpl(driver) {
  /**
   * Columns are read by index 0 to 8, matching the column order that SELECT * returns, so
   * reordering table columns silently shifts values; each !! throws if that column holds NULL.
   */
  fun <T : Any> fetchById(
    id: Long,
    mapper: (
      id: Long,
      createDate: Long,
      createTimezone: TimeZone,
      deviceModel: String,
      queryStartTime: Long,
      queryEndTime: Long,
      dataJson: String,
      isVarifyQuery: Boolean,
      uploaded: Boolean
    ) -> T
  ): Query<T> = FetchByIdQuery(id) { cursor ->
    val id = cursor.getLong(0)!!
    val createDate = cursor.getLong(1)!!
    val createTimezoneAdapter = localGarminQueryEventAdapter.createTimezoneAdapter
    // The timezone is stored as text, written by the same adapter's encode in insert.
    val createTimezone = createTimezoneAdapter.decode(cursor.getString(2)!!)
    val deviceModel = cursor.getString(3)!!
    val queryStartTime = cursor.getLong(4)!!
    val queryEndTime = cursor.getLong(5)!!
    val dataJson = cursor.getString(6)!!
    val isVarifyQuery = cursor.getBoolean(7)!!
    val uploaded = cursor.getBoolean(8)!!
    mapper(id, createDate, createTimezone, deviceModel, queryStartTime, queryEndTime,
        dataJson, isVarifyQuery, uploaded)
  }

  /**
   * The lambda names its first parameter id_ so it does not shadow the method's id argument.
   */
  fun fetchById(id: Long): Query<LocalGarminQueryEvent> = fetchById(id) { id_: Long,
      createDate: Long, createTimezone: TimeZone, deviceModel: String, queryStartTime: Long,
      queryEndTime: Long, dataJson: String, isVarifyQuery: Boolean, uploaded: Boolean ->
    LocalGarminQueryEvent(id_, createDate, createTimezone, deviceModel, queryStartTime,
        queryEndTime, dataJson, isVarifyQuery, uploaded)
  }

  /**
   * The limit caps how many pending rows come back; the SQL has no ORDER BY, so which pending rows
   * fill that limit is left to the database.
   */
  fun <T : Any> fetchNotUploadedDataList(
    limit: Long,
    mapper: (
      id: Long,
      createDate: Long,
      createTimezone: TimeZone,
      deviceModel: String,
      queryStartTime: Long,
      queryEndTime: Long,
      dataJson: String,
      isVarifyQuery: Boolean,
      uploaded: Boolean
    ) -> T
  ): Query<T> = FetchNotUploadedQuery(limit) { cursor ->
    val id = cursor.getLong(0)!!
    val createDate = cursor.getLong(1)!!
    val createTimezoneAdapter = localGarminQueryEventAdapter.createTimezoneAdapter
    val createTimezone = createTimezoneAdapter.decode(cursor.getString(2)!!)
    val deviceModel = cursor.getString(3)!!
    val queryStartTime = cursor.getLong(4)!!
    val queryEndTime = cursor.getLong(5)!!
    val dataJson = cursor.getString(6)!!
    val isVarifyQuery = cursor.getBoolean(7)!!
    val uploaded = cursor.getBoolean(8)!!
    mapper(id, createDate, createTimezone, deviceModel, queryStartTime, queryEndTime,
        dataJson, isVarifyQuery, uploaded)
  }

  /**
   * Same row decoding as the generic version, with each row turned into a LocalGarminQueryEvent.
   */
  fun fetchNotUploadedDataList(limit: Long): Query<LocalGarminQueryEvent> =
      fetchNotUploadedDataList(limit) { id: Long, createDate: Long,
      createTimezone: TimeZone, deviceModel: String, queryStartTime: Long, queryEndTime: Long,
      dataJson: String, isVarifyQuery: Boolean, uploaded: Boolean ->
    LocalGarminQueryEvent(id, createDate, createTimezone, deviceModel, queryStartTime,
        queryEndTime, dataJson, isVarifyQuery, uploaded)
  }

  /**
   * Listed ids whose rows are already uploaded or absent are dropped, so passing ids 4, 5 and 6
   * when 5 is uploaded yields two rows.
   */
  fun <T : Any> getNotUploadedDataByIdList(id: Collection<Long>,
      mapper: (
      id: Long,
      createDate: Long,
      createTimezone: TimeZone,
      deviceModel: String,
      queryStartTime: Long,
      queryEndTime: Long,
      dataJson: String,
      isVarifyQuery: Boolean,
      uploaded: Boolean
    ) -> T
  ): Query<T> = GetNotUploadedDataByIdListQuery(id) { cursor ->
    val id = cursor.getLong(0)!!
    val createDate = cursor.getLong(1)!!
    val createTimezoneAdapter = localGarminQueryEventAdapter.createTimezoneAdapter
    val createTimezone = createTimezoneAdapter.decode(cursor.getString(2)!!)
    val deviceModel = cursor.getString(3)!!
    val queryStartTime = cursor.getLong(4)!!
    val queryEndTime = cursor.getLong(5)!!
    val dataJson = cursor.getString(6)!!
    val isVarifyQuery = cursor.getBoolean(7)!!
    val uploaded = cursor.getBoolean(8)!!
    mapper(id, createDate, createTimezone, deviceModel, queryStartTime, queryEndTime,
        dataJson, isVarifyQuery, uploaded)
  }

  fun getNotUploadedDataByIdList(id: Collection<Long>): Query<LocalGarminQueryEvent> =
      getNotUploadedDataByIdList(id) { id_: Long, createDate: Long,
      createTimezone: TimeZone, deviceModel: String, queryStartTime: Long, queryEndTime: Long,
      dataJson: String, isVarifyQuery: Boolean, uploaded: Boolean ->
    LocalGarminQueryEvent(id_, createDate, createTimezone, deviceModel, queryStartTime,
        queryEndTime, dataJson, isVarifyQuery, uploaded)
  }

  /**
   * The table name array ties this count to the table's listeners, so an observed count refreshes
   * after insert, delete or markUploaded.
   */
  fun getTotalDataSize(): Query<Long> = Query(-1396095020,
      arrayOf("localGarminQueryEvent"), driver, "LocalGarminQueryEvents.sq", "getTotalDataSize",
      "SELECT COUNT(id) FROM localGarminQueryEvent") { cursor ->
     cursor.getLong(0)!!
  }

  /**
   * Subtracting this from getTotalDataSize gives the number of rows already marked uploaded, for
   * example 10 total and 3 pending means 7 uploaded.
   */
  fun getNotUploadDataSize(): Query<Long> = Query(-2146394940,
      arrayOf("localGarminQueryEvent"), driver, "LocalGarminQueryEvents.sq", "getNotUploadDataSize",
      "SELECT COUNT(id) FROM localGarminQueryEvent\nWHERE uploaded = 0") { cursor ->
     cursor.getLong(0)!!
  }

  /**
   * Returns only ids, a shape that can be passed directly to getNotUploadedDataByIdList.
   */
  fun getNotUploadedDataIdList(): Query<Long> = Query(-246852613,
      arrayOf("localGarminQueryEvent"), driver, "LocalGarminQueryEvents.sq",
      "getNotUploadedDataIdList",
      "SELECT id FROM localGarminQueryEvent\nWHERE uploaded = 0") { cursor ->
     cursor.getLong(0)!!
  }

  /**
   * Neither id nor uploaded is in the column list, so their values for a new row come from the
   * table definition rather than from this call.
   */
  fun insert(
    create_date: Long,
    create_timezone: TimeZone,
    device_model: String,
    query_start_time: Long,
    query_end_time: Long,
    data_json: String,
    is_varify_query: Boolean,
  ) {
    // The seven placeholders are bound by zero-based index in the same order as the column list;
    // the final argument tells the driver how many parameters to expect.
    driver.execute(615017766,
        """
        |INSERT INTO localGarminQueryEvent(
        |    create_date, create_timezone, device_model,
        |    query_start_time, query_end_time, data_json,
        |    is_varify_query)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindLong(0, create_date)
    // Encoding turns the TimeZone into the string that the row reads later decode.
    bindString(1, localGarminQueryEventAdapter.createTimezoneAdapter.encode(create_timezone))
    bindString(2, device_model)
    bindLong(3, query_start_time)
    bindLong(4, query_end_time)
    bindString(5, data_json)
    bindBoolean(6, is_varify_query)
    }
    // Notifying after the statement runs lets observers re-query and see the new row.
    notifyQueries(615017766, { emit -> emit("localGarminQueryEvent") })
  }

  /**
   * An id with no matching row deletes nothing, but observers are still notified.
   */
  fun deleteById(id: Long) {
    driver.execute(-290203208, """
    |DELETE FROM localGarminQueryEvent
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindLong(0, id)
    }
    notifyQueries(-290203208, { emit -> emit("localGarminQueryEvent") })
  }

  /**
   * Setting the flag to 1 removes the row from every uploaded = 0 query and count in this class.
   */
  fun markUploaded(id: Long) {
    driver.execute(1204530417, """
    |UPDATE localGarminQueryEvent
    |SET `uploaded` = 1
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindLong(0, id)
    }
    notifyQueries(1204530417, { emit -> emit("localGarminQueryEvent") })
  }

  fun deleteAll() {
    // No placeholders, so the parameter count is 0 and no binder block is passed.
    driver.execute(1099015931, """DELETE FROM localGarminQueryEvent""", 0)
    notifyQueries(1099015931, { emit -> emit("localGarminQueryEvent") })
  }

  /**
   * As an inner class it uses the outer class's driver, registering listeners under the same table
   * name that the mutations notify.
   */
  inner class FetchByIdQuery<out T : Any>(
    public val queryId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localGarminQueryEvent", listener = listener)
    }
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localGarminQueryEvent", listener = listener)
    }
    /**
     * queryId fills the single placeholder each time the query runs, including re-runs after a
     * notification.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(219838641, """
    |SELECT * FROM localGarminQueryEvent
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
          bindLong(0, queryId)
    }
   override fun toString(): String = "LocalGarminQueryEvents.sq:fetchById"
  }

  inner class FetchNotUploadedQuery<out T : Any>(
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localGarminQueryEvent", listener = listener)
    }
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localGarminQueryEvent", listener = listener)
    }
    /**
     * The limit is bound as a parameter rather than placed in the SQL text, so one statement
     * identifier covers every limit value.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1325032476,
        """
    |SELECT * FROM localGarminQueryEvent
    |WHERE uploaded = 0
    |LIMIT ?
    """.trimMargin(), mapper, 1) {
          bindLong(0, limit)
    }
   override fun toString(): String = "LocalGarminQueryEvents.sq:fetchNotUploadedDataList"
  }

  /**
   * The SQL for this query depends on how many ids it holds, unlike the fixed statements above.
   */
  inner class GetNotUploadedDataByIdListQuery<out T : Any>(
    public val ids: Collection<Long>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localGarminQueryEvent", listener = listener)
    }
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localGarminQueryEvent", listener = listener)
    }
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One bind placeholder per id
      val idsIndexes = createArguments(ids.size)
      // The identifier is null because the statement text changes with the list size, e.g. three
      // ids give createArguments(3) with three placeholders, so one cached statement cannot serve
      // every size.
      return driver.executeQuery(null, """
          |SELECT * FROM localGarminQueryEvent
          |WHERE uploaded = 0 AND id IN $idsIndexes
          """.trimMargin(), mapper, ids.size) {
            // Each id binds to the placeholder at its position in the collection's iteration
            // order, filling indexes 0 to ids.size minus 1.
            ids.forEachIndexed { index, ids_ ->
            bindLong(index, ids_)
          }
      }
    }
   override fun toString(): String = "LocalGarminQueryEvents.sq:getNotUploadedDataByIdList"
  }
}
