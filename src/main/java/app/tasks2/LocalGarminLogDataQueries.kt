/*
 * Reads and writes rows of the localGarminLogData table through an SqlDriver, converting the
 * timezone and type text columns with the supplied adapters. Reads return SQLDelight Query objects
 * that run their SQL only when executed and that register listeners under the table name. Every
 * write runs its statement and then calls notifyQueries for that same name, so any query being
 * observed runs again. Rows carry uploaded and verified flags, which the update methods set to 1
 * and which the count and delete statements filter on.
 */
package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import kotlinx.datetime.TimeZone
import app.model.LogDataType

/**
 * The adapter set decodes the timezone and type columns on read and encodes them on write. The
 * driver goes to TransacterImpl, which supplies notifyQueries, createArguments and transaction
 * support.
 */
public class LocalGarminLogDataQueries(
  driver: SqlDriver,
  private val localGarminLogDataAdapter: LocalGarminLogData.LogDataAdapters,
) : TransacterImpl(driver) {
  /**
   * Maps one SELECT * row by column position 0 to 10, so the table's column order must match this
   * order. A NULL id or type fails on the !! before the mapper runs, while a NULL timezone is
   * passed on as null without being decoded.
   */
  public fun <T : Any> fetchById(id: String, mapper: (
    id: String,
    createDate: Long?,
    createTimezone: TimeZone?,
    deviceModel: String?,
    type: LogDataType,
    startDate: Long?,
    endDate: Long?,
    dataSize: Long?,
    dataJson: String?,
    uploaded: Boolean?,
    verived: Boolean?,
  ) -> T): Query<T> = FetchByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2)?.let { localGarminLogDataAdapter.createTimezoneAdapter.decode(it) },
      cursor.getString(3),
      localGarminLogDataAdapter.typeAdapter.decode(cursor.getString(4)!!),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getLong(7),
      cursor.getString(8),
      cursor.getBoolean(9),
      cursor.getBoolean(10)
    )
  }

  /**
   * Builds a LocalGarminLogData from each row, using the positional mapping above.
   */
  public fun fetchById(id: String): Query<LocalGarminLogData> = fetchById(id) { id_,
      createDate, createTimezone, deviceModel, type, startDate, endDate, dataSize, dataJson,
      uploaded, verived ->
    LocalGarminLogData(
      id_,
      createDate,
      createTimezone,
      deviceModel,
      type,
      startDate,
      endDate,
      dataSize,
      dataJson,
      uploaded,
      verived
    )
  }

  /**
   * Uses the same positional mapping as fetchById, but returns every row whose id is in the
   * collection; ids that match nothing add no rows.
   */
  public fun <T : Any> fetchDataWithIdList(id: Collection<String>, mapper: (
    id: String,
    createDate: Long?,
    createTimezone: TimeZone?,
    deviceModel: String?,
    type: LogDataType,
    startDate: Long?,
    endDate: Long?,
    dataSize: Long?,
    dataJson: String?,
    uploaded: Boolean?,
    verived: Boolean?,
  ) -> T): Query<T> = FetchDataWithIdListQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2)?.let { localGarminLogDataAdapter.createTimezoneAdapter.decode(it) },
      cursor.getString(3),
      localGarminLogDataAdapter.typeAdapter.decode(cursor.getString(4)!!),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getLong(7),
      cursor.getString(8),
      cursor.getBoolean(9),
      cursor.getBoolean(10)
    )
  }

  public fun fetchDataWithIdList(id: Collection<String>): Query<LocalGarminLogData> =
      fetchDataWithIdList(id) { id_, createDate, createTimezone, deviceModel, type, startDate,
      endDate, dataSize, dataJson, uploaded, verived ->
    LocalGarminLogData(
      id_,
      createDate,
      createTimezone,
      deviceModel,
      type,
      startDate,
      endDate,
      dataSize,
      dataJson,
      uploaded,
      verived
    )
  }

  public fun getLatestData(): Query<LocalGarminLogData> = getLatestData { id_, createDate,
      createTimezone, deviceModel, type, startDate, endDate, dataSize, dataJson, uploaded, verived ->
    LocalGarminLogData(
      id_,
      createDate,
      createTimezone,
      deviceModel,
      type,
      startDate,
      endDate,
      dataSize,
      dataJson,
      uploaded,
      verived
    )
  }

  /**
   * Returns at most one row: the one with the largest rowid, which SQLite normally gives to the
   * most recent insert. A row rewritten by insertOrReplace is deleted and inserted again, so it
   * can become the latest.
   */
  public fun <T : Any> getLatestData(mapper: (
    id: String,
    createDate: Long?,
    createTimezone: TimeZone?,
    deviceModel: String?,
    type: LogDataType,
    startDate: Long?,
    endDate: Long?,
    dataSize: Long?,
    dataJson: String?,
    uploaded: Boolean?,
    verived: Boolean?,
  ) -> T): Query<T> = Query(-1_566_186_273, arrayOf("localGarminLogData"), driver,
      "LocalGarminLogData.sq", "getLatestData", """
  |SELECT * FROM localGarminLogData
  |ORDER BY rowid DESC LIMIT 1
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2)?.let { localGarminLogDataAdapter.createTimezoneAdapter.decode(it) },
      cursor.getString(3),
      localGarminLogDataAdapter.typeAdapter.decode(cursor.getString(4)!!),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getLong(7),
      cursor.getString(8),
      cursor.getBoolean(9),
      cursor.getBoolean(10)
    )
  }

  /**
   * Rows whose uploaded value is NULL are left out, because NULL = 0 is not true in SQL.
   */
  public fun fetchNotUploadedDataIdList(): Query<String> = Query(953_478_820, arrayOf("localGarminLogData"),
      driver, "LocalGarminLogData.sq", "fetchNotUploadedDataIdList", """
  |SELECT id FROM localGarminLogData
  |WHERE uploaded = 0
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Counts rows whatever their flags are. For example, with 5 rows where 2 have uploaded = 1, 2
   * have 0 and 1 has NULL, this returns 5, while getNotUploadDataSize and
   * getCurrentUploadedDataSize each return 2. COUNT always yields exactly one row, so the !! holds
   * even on an empty table.
   */
  public fun getTotalDataSize(): Query<Long> = Query(726_092_385, arrayOf("localGarminLogData"),
      driver, "LocalGarminLogData.sq", "getTotalDataSize", """
  |SELECT COUNT(id) FROM localGarminLogData
  """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  public fun getNotUploadDataSize(): Query<Long> = Query(-1_283_419_951, arrayOf("localGarminLogData"),
      driver, "LocalGarminLogData.sq", "getNotUploadDataSize", """
  |SELECT COUNT(id) FROM localGarminLogData
  |WHERE uploaded = 0
  """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  public fun getCurrentUploadedDataSize(): Query<Long> = Query(-1_576_990_058, arrayOf("localGarminLogData"),
      driver, "LocalGarminLogData.sq", "getCurrentUploadedDataSize", """
  |SELECT COUNT(id) FROM localGarminLogData
  |WHERE uploaded = 1
  """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Counts only the listed ids that still have uploaded = 0; ids not in the table add nothing.
   */
  public fun countNotUploadedDataInIdList(id: Collection<String>): Query<Long> =
      CountNotUploadedDataInIdListQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  public fun deleteById(id: String) {
    driver.execute(441_846_277, """
    |DELETE FROM localGarminLogData
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(0, id)
    }
    // Listeners are notified even when no row matched the id.
    notifyQueries(441_846_277) { emit ->
      emit("localGarminLogData")
    }
  }

  /**
   * Removes only rows where both flags are exactly 1; a row where either flag is 0 or NULL stays.
   */
  public fun deleteVerifiedUploaded() {
    driver.execute(-93_333_119, """
        |DELETE FROM localGarminLogData
        |WHERE verified = 1 AND uploaded = 1
        """.trimMargin(), 0)
    notifyQueries(-93_333_119) { emit ->
      emit("localGarminLogData")
    }
  }

  public fun deleteAll() {
    driver.execute(568_441_102, """DELETE FROM localGarminLogData""", 0)
    notifyQueries(568_441_102) { emit ->
      emit("localGarminLogData")
    }
  }

  public fun insertOrReplace(localGarminLogData: LocalGarminLogData) {
    // Binds all eleven columns by position in table order. If the row conflicts with an existing
    // one on a unique constraint, SQLite deletes that row and inserts this one, so every column is
    // overwritten, flags included.
    driver.execute(-356_539_413, """
        |INSERT OR REPLACE INTO localGarminLogData
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(0, localGarminLogData.id)
          bindLong(1, localGarminLogData.create_date)
          // A null timezone stays NULL and does not go through the adapter.
          bindString(2, localGarminLogData.create_timezone?.let {
            localGarminLogDataAdapter.createTimezoneAdapter.encode(it)
          })
          bindString(3, localGarminLogData.device_model)
          bindString(4, localGarminLogDataAdapter.typeAdapter.encode(localGarminLogData.type))
          bindLong(5, localGarminLogData.start_date)
          bindLong(6, localGarminLogData.end_date)
          bindLong(7, localGarminLogData.data_size)
          bindString(8, localGarminLogData.data_json)
          // Booleans are stored as 1 or 0, which the = 0 and = 1 filters rely on; a null flag
          // stays NULL.
          bindBoolean(9, localGarminLogData.uploaded)
          bindBoolean(10, localGarminLogData.verified)
        }
    notifyQueries(-356_539_413) { emit ->
      emit("localGarminLogData")
    }
  }

  /**
   * Sets uploaded to 1 on the matching row. An unknown id changes nothing, but listeners are still
   * notified.
   */
  public fun setUploaded(id: String) {
    driver.execute(2_104_272_068, """
        |UPDATE localGarminLogData
        |SET `uploaded` = 1
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }
    notifyQueries(2_104_272_068) { emit ->
      emit("localGarminLogData")
    }
  }

  /**
   * Does for the verified flag what setUploaded does for uploaded.
   */
  public fun setVerified(id: String) {
    driver.execute(1_955_756_130, """
        |UPDATE localGarminLogData
        |SET `verified` = 1
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }
    notifyQueries(1_955_756_130) { emit ->
      emit("localGarminLogData")
    }
  }

  public fun setBatchVerified(id: Collection<String>) {
    // Builds one placeholder per id, for example three ids give (?,?,?), which the loop below
    // fills at indexes 0 to 2.
    val idIndexes = createArguments(count = id.size)
    // The identifier is null because the SQL text changes with the list size, so there is no
    // single prepared statement to cache under a fixed key.
    driver.execute(null, """
        |UPDATE localGarminLogData
        |SET `verified` = 1
        |WHERE id IN $idIndexes
        """.trimMargin(), id.size) {
          id.forEachIndexed { index, id_ ->
              bindString(index, id_)
          }
        }
    // Emits the table name so that queries listening on localGarminLogData re-run after the batch
    // update.
    notifyQueries(1_127_159_496) { emit ->
      emit("localGarminLogData")
    }
  }

  /**
   * Runs the single-id lookup again each time it is executed. Its listener is keyed by table name,
   * so every write in this class that notifies localGarminLogData reaches it.
   */
  private inner class FetchByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("localGarminLogData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("localGarminLogData", listener = listener)
    }

    /**
     * Binds the id as the only argument, so at most the rows with that id are passed to the
     * mapper.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-310_736_188, """
    |SELECT * FROM localGarminLogData
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "LocalGarminLogData.sq:fetchById"
  }

  /**
   * Holds the id collection and rebuilds the IN clause from it on every execution.
   */
  private inner class FetchDataWithIdListQuery<out T : Any>(
    public val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("localGarminLogData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("localGarminLogData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // The placeholder count is recomputed here on each run, so it always equals the number of
      // values bound below.
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null, """
      |SELECT * FROM localGarminLogData
      |WHERE id IN $idIndexes
      """.trimMargin(), mapper, id.size) {
        id.forEachIndexed { index, id_ ->
            bindString(index, id_)
        }
      }
    }

    override fun toString(): String = "LocalGarminLogData.sq:fetchDataWithIdList"
  }

  /**
   * Works like the id-list query above, but returns a single count instead of rows.
   */
  private inner class CountNotUploadedDataInIdListQuery<out T : Any>(
    public val id: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("localGarminLogData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("localGarminLogData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idIndexes = createArguments(count = id.size)
      // With no identifier, the variable-length SQL is prepared on every run instead of being
      // taken from the driver's statement cache.
      return driver.executeQuery(null, """
      |SELECT COUNT(id) FROM localGarminLogData
      |WHERE uploaded = 0 AND id IN $idIndexes
      """.trimMargin(), mapper, id.size) {
        id.forEachIndexed { index, id_ ->
            bindString(index, id_)
        }
      }
    }

    override fun toString(): String = "LocalGarminLogData.sq:countNotUploadedDataInIdList"
  }
}
