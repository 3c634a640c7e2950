/*
 * Stores sensor data chunks in the local SQLite table localStreamDataChunk through SqlDelight, and
 * reads them back. Rows are inserted, read by id list, read as not-uploaded with a limit, or read
 * as start and duration pairs for one completion id, then marked uploaded or deleted. Each read
 * returns a Query whose listeners are registered under the table key "localStreamDataChunk", and
 * each write calls notifyQueries with that same key so that live queries run again. Timezone and
 * sensor type are stored as strings through the column adapters, so the encode in inserts and
 * binds must match the decode in the readers.
 */
package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.model.CompletionDuration
import app.model.SensorType
import kotlinx.datetime.TimeZone

/**
 * The driver is passed to TransacterImpl, which provides the driver and notifyQueries used below;
 * the adapter supplies create_timezoneAdapter and typeAdapter for the two columns that are not
 * plain values.
 */
public class LocalStreamDataChunkQueries(
  driver: SqlDriver,
  private val localStreamDataChunkAdapter: LocalStreamDataChunk.ColumnAdapters,
) : TransacterImpl(driver) {
  /**
   * Counts rows with uploaded = 0 whose encoded type is in the collection; COUNT always returns
   * one row, so column 0 is read as a non-null long.
   */
  public fun countNotUploadedDataInDataTypeList(type: Collection<SensorType>): Query<Long> =
      CountNotUploadedDataInDataTypeListQuery(type) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Reads SELECT * results by position, assuming the table column order id, create_date,
   * create_timezone, create_timezone_offset, task_id, device_model, device_serial, type,
   * data_json, uploaded, data_start_time, data_duration, task_complition_id; reordering the
   * table's columns would shift every read here. Only create_date, device_serial and uploaded may
   * be null; a null in any other column throws at its !!.
   */
  public fun <T : Any> fetchDataWithIdList(id: Collection<Long>, mapper: (
    id: Long,
    create_date: Long?,
    create_timezone: TimeZone,
    create_timezone_offset: Long,
    task_id: String,
    device_model: String,
    device_serial: String?,
    type: SensorType,
    data_json: String,
    uploaded: Boolean?,
    data_start_time: Long,
    data_duration: Long,
    task_complition_id: String,
  ) -> T): Query<T> = FetchDataWithIdListQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1),
      localStreamDataChunkAdapter.create_timezoneAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      localStreamDataChunkAdapter.typeAdapter.decode(cursor.getString(7)!!),
      cursor.getString(8)!!,
      cursor.getBoolean(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getString(12)!!
    )
  }

  /**
   * The default mapper passes the thirteen columns positionally into LocalStreamDataChunk, so the
   * constructor's parameter order must match the lambda's order.
   */
  public fun fetchDataWithIdList(id: Collection<Long>): Query<LocalStreamDataChunk> =
      fetchDataWithIdList(id) { id_, create_date, create_timezone, create_timezone_offset,
          task_id, device_model, device_serial, type, data_json, uploaded, data_start_time,
          data_duration, task_complition_id ->
    LocalStreamDataChunk(
      id_,
      create_date,
      create_timezone,
      create_timezone_offset,
      task_id,
      device_model,
      device_serial,
      type,
      data_json,
      uploaded,
      data_start_time,
      data_duration,
      task_complition_id
    )
  }

  /**
   * Returns only the ids of rows where uploaded equals 0; under SQL comparison a row whose
   * uploaded is NULL does not match.
   */
  public fun fetchNotUploadedDataIdList(): Query<Long> =
      Query(614115059, arrayOf("localStreamDataChunk"), driver,
      "LocalStreamDataChunk.sq", "fetchNotUploadedDataIdList",
      """
      |SELECT id FROM localStreamDataChunk
      |WHERE uploaded = 0""".trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The limit is bound as a parameter; the query has no ORDER BY, so it does not fix which
   * not-uploaded rows fall within the limit.
   */
  public fun <T : Any> fetchNotUploadedDataList(limit: Long, mapper: (
    id: Long,
    create_date: Long?,
    create_timezone: TimeZone,
    create_timezone_offset: Long,
    task_id: String,
    device_model: String,
    device_serial: String?,
    type: SensorType,
    data_json: String,
    uploaded: Boolean?,
    data_start_time: Long,
    data_duration: Long,
    task_complition_id: String,
  ) -> T): Query<T> = FetchNotUploadedDataListQuery(limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1),
      localStreamDataChunkAdapter.create_timezoneAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      localStreamDataChunkAdapter.typeAdapter.decode(cursor.getString(7)!!),
      cursor.getString(8)!!,
      cursor.getBoolean(9),
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getString(12)!!
    )
  }

  /**
   * Builds a LocalStreamDataChunk from each row in the same positional order as the id-list
   * reader.
   */
  public fun fetchNotUploadedDataList(limit: Long): Query<LocalStreamDataChunk> =
      fetchNotUploadedDataList(limit) { id, create_date, create_timezone, create_timezone_offset,
          task_id, device_model, device_serial, type, data_json, uploaded, data_start_time,
          data_duration, task_complition_id ->
    LocalStreamDataChunk(
      id,
      create_date,
      create_timezone,
      create_timezone_offset,
      task_id,
      device_model,
      device_serial,
      type,
      data_json,
      uploaded,
      data_start_time,
      data_duration,
      task_complition_id
    )
  }

  /**
   * Yields one (data_start_time, data_duration) pair per row with this completion id; both columns
   * are read with !!, so a null in either throws.
   */
  public fun <T : Any> getDurationInfoByCompletionId(task_complition_id: String, mapper: (
    data_start_time: Long,
    data_duration: Long,
  ) -> T): Query<T> = GetDurationInfoByCompletionIdQuery(task_complition_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!
    )
  }

  /**
   * Wraps each pair in CompletionDuration, keeping start time first and duration second.
   */
  public fun getDurationInfoByCompletionId(task_complition_id: String): Query<CompletionDuration> =
      getDurationInfoByCompletionId(task_complition_id) { data_start_time, data_duration ->
    CompletionDuration(
      data_start_time,
      data_duration
    )
  }

  /**
   * Counts the same rows whose ids fetchNotUploadedDataIdList returns.
   */
  public fun getNotUploadDataSize(): Query<Long> = Query(-221351840,
      arrayOf("localStreamDataChunk"), driver, "LocalStreamDataChunk.sq", "getNotUploadDataSize",
      """
      |SELECT COUNT(id) FROM localStreamDataChunk
      |WHERE uploaded = 0""".trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * id and uploaded are not in the insert, so their values come from the table definition.
   */
  public fun insertDataChunk(
    create_date: Long?,
    create_timezone: TimeZone,
    create_timezone_offset: Long,
    task_id: String,
    device_model: String,
    device_serial: String?,
    type: SensorType,
    data_start_time: Long,
    data_duration: Long,
    task_complition_id: String,
    data_json: String,
  ) {
    // The SQL has 11 placeholders, and the bind indexes follow the INSERT column list rather than
    // the table order: data_start_time goes to index 7 and data_json to index 10.
    driver.execute(-381298118,
        """
    |INSERT INTO localStreamDataChunk(
    |    create_date, create_timezone, create_timezone_offset, task_id, device_model, device_serial, type, data_start_time, data_duration, task_complition_id , data_json)
    |VALUES (?,?,?,?,?,?,?,?,?,?,?)
    """.trimMargin(), 11) {
      bindLong(0, create_date)
      bindString(1, localStreamDataChunkAdapter.create_timezoneAdapter.encode(create_timezone))
      bindLong(2, create_timezone_offset)
      bindString(3, task_id)
      bindString(4, device_model)
      bindString(5, device_serial)
      bindString(6, localStreamDataChunkAdapter.typeAdapter.encode(type))
      bindLong(7, data_start_time)
      bindLong(8, data_duration)
      bindString(9, task_complition_id)
      bindString(10, data_json)
    }
    // The same identifier as the execute call is used, and the table name is emitted so that every
    // Query registered on localStreamDataChunk is told to re-run.
    notifyQueries(-381298118) { emit ->
      emit("localStreamDataChunk")
    }
  }

  /**
   * Setting uploaded to 1 removes the row from all not-uploaded reads and makes it a target of
   * deleteUploaded; an id with no matching row updates nothing, but listeners are still notified.
   */
  public fun markUploaded(id: Long) {
    driver.execute(1327957973,
        """
    |UPDATE localStreamDataChunk
    |SET `uploaded` = 1
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindLong(0, id)
    }
    notifyQueries(1327957973) { emit ->
      emit("localStreamDataChunk")
    }
  }

  /**
   * The SQL has no parameters, so the parameter count is 0 and no binder is passed.
   */
  public fun deleteAll() {
    driver.execute(1537473759, """DELETE FROM localStreamDataChunk""", 0)
    notifyQueries(1537473759) { emit ->
      emit("localStreamDataChunk")
    }
  }

  /**
   * Removes only rows already flagged by markUploaded; rows that are not uploaded stay in the
   * table.
   */
  public fun deleteUploaded() {
    driver.execute(-292048801, """
    |DELETE FROM localStreamDataChunk
    |WHERE uploaded = 1
    """.trimMargin(), 0)
    notifyQueries(-292048801) { emit ->
      emit("localStreamDataChunk")
    }
  }

  /**
   * Deletes every chunk that shares this completion id, which is the same set
   * getDurationInfoByCompletionId reads.
   */
  public fun deleteByTaskCompletionId(task_complition_id: String) {
    driver.execute(1412998672, """
    |DELETE FROM localStreamDataChunk
    |WHERE task_complition_id = ?
    """.trimMargin(), 1) {
      bindString(0, task_complition_id)
    }
    notifyQueries(1412998672) { emit ->
      emit("localStreamDataChunk")
    }
  }

  /**
   * Removes a single row by primary key, whatever its uploaded state.
   */
  public fun deleteById(id: Long) {
    driver.execute(417087572, """
    |DELETE FROM localStreamDataChunk
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindLong(0, id)
    }
    notifyQueries(417087572) { emit ->
      emit("localStreamDataChunk")
    }
  }

  /**
   * An inner class so that it can reach the outer driver and adapter; the table-key listener
   * methods here pair with the emit calls in the write methods.
   */
  private inner class CountNotUploadedDataInDataTypeListQuery<out T : Any>(
    public val type: Collection<SensorType>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localStreamDataChunk", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localStreamDataChunk", listener = listener)
    }

    /**
     * The SQL text depends on the collection size, so executeQuery gets a null identifier rather
     * than one fixed statement id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One placeholder per type in the IN list
      val typeIndexes = createArguments(count = type.size)
      return driver.executeQuery(null, """
      |SELECT COUNT(id) FROM localStreamDataChunk
      |WHERE uploaded = 0 AND type IN $typeIndexes
      """.trimMargin(), mapper, type.size) {
        // Binds each type as its adapter-encoded string, in iteration order. For example, three
        // types give createArguments "(?,?,?)" and binds at indexes 0, 1 and 2.
        type.forEachIndexed { index, type_ ->
              bindString(index, localStreamDataChunkAdapter.typeAdapter.encode(type_))
            }
      }
    }

    override fun toString(): String = "LocalStreamDataChunk.sq:countNotUploadedDataInDataTypeList"
  }

  private inner class FetchDataWithIdListQuery<out T : Any>(
    public val id: Collection<Long>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localStreamDataChunk", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localStreamDataChunk", listener = listener)
    }

    /**
     * As with the type count, the placeholder list is built per call, so this variable-length
     * statement also runs with a null identifier.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One placeholder per id in the IN list
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null, """
      |SELECT * FROM localStreamDataChunk
      |WHERE id IN $idIndexes
      """.trimMargin(), mapper, id.size) {
        // Binds the ids in collection order. For example, ids [5, 9] produce "IN (?,?)" with 5 at
        // index 0 and 9 at index 1.
        id.forEachIndexed { index, id_ ->
              bindLong(index, id_)
            }
      }
    }

    override fun toString(): String = "LocalStreamDataChunk.sq:fetchDataWithIdList"
  }

  private inner class FetchNotUploadedDataListQuery<out T : Any>(
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localStreamDataChunk", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localStreamDataChunk", listener = listener)
    }

    /**
     * The SQL text is constant, so a fixed identifier is passed and the single LIMIT placeholder
     * is bound at index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1054013000, """
    |SELECT * FROM localStreamDataChunk
    |WHERE uploaded = 0
    |LIMIT ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, limit)
    }

    override fun toString(): String = "LocalStreamDataChunk.sq:fetchNotUploadedDataList"
  }

  private inner class GetDurationInfoByCompletionIdQuery<out T : Any>(
    public val task_complition_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localStreamDataChunk", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localStreamDataChunk", listener = listener)
    }

    /**
     * Selects only the two duration columns, which is why the mapper reads cursor indexes 0 and 1
     * rather than the table positions 10 and 11.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1454304401,
        """
    |SELECT data_start_time, data_duration FROM localStreamDataChunk
    |WHERE task_complition_id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, task_complition_id)
    }

    override fun toString(): String = "LocalStreamDataChunk.sq:getDurationInfoByCompletionId"
  }
}
