/*
 * Wraps one SQLite log table behind SQLDelight: each write method runs a single statement through
 * the driver and then calls notifyQueries with the table name, while each read method returns a
 * Query that holds its SQL and a row mapper and runs only when executed. The three SELECT *
 * readers decode the same 21 columns by position, turning stored creation and update times into
 * Instant and stored time zone text into TimeZone through the adapters given at construction. The
 * writers encode through the same adapters, so a value only round-trips if each adapter's encode
 * and decode agree. The verified flag drives the flow: insertLog stores whatever flag it is given,
 * markVerified sets it to 1, the unverified readers select 0, and deleteVerifiedExceptLast prunes
 * flagged rows but keeps the newest.
 */
package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant

/**
 * The adapter bundle supplies the Instant and TimeZone converters used by every reader and writer
 * that touches create_date, update_date or timezone; TransacterImpl provides notifyQueries and the
 * transaction support callers may wrap these calls in.
 */
public class LocalGarminQueryLogQueries(
  driver: SqlDriver,
  private val localGarminQueryLogAdapter: LocalGarminQueryLog.Adapters
) : TransacterImpl(driver) {
  /**
   * Empties the table, so getLastQueryLog yields no row afterwards and the count query returns 0.
   */
  public fun deleteAll(): Unit {
    driver.execute(-1596672680, """DELETE FROM localGarminQueryLog""", 0)
    // Each write passes its own statement identifier and the table name here, so listeners of any
    // Query registered on this table are told the data changed.
    notifyQueries(-1596672680) { emit ->
      emit("localGarminQueryLog")
    }
  }

  /**
   * Deletes rows whose flag is set but always spares the row with the highest id. Example: ids 1
   * and 2 verified, 3 unverified, 4 verified leaves rows 3 and 4. A NULL flag makes the != test
   * NULL in SQL, so such rows are never deleted here.
   */
  public fun deleteVerifiedExceptLast(): Unit {
    driver.execute(1238297393,
        """
        |DELETE FROM localGarminQueryLog
        |WHERE `query_verified` != 0
        |AND id != (SELECT max(id) FROM localGarminQueryLog)
        """.trimMargin(), 0)
    // Notifies even when no row matched the delete.
    notifyQueries(1238297393) { emit ->
      emit("localGarminQueryLog")
    }
  }

  /**
   * Convenience form that maps the newest row straight into LocalGarminQueryLog; the lambda's
   * parameter order must match the mapper signature below one for one.
   */
  public fun getLastQueryLog(): Query<LocalGarminQueryLog> = getLastQueryLog { _id, create_date,
      update_date, query_start_time, query_end_time, query_times, query_verified, acc_data_id,
      bbi_data_id, hr_data_id, step_data_id, stress_data_id, pulseOx_data_id, respiration_data_id,
      zerocrossing_data_id, actigraphy_data_id, actigraphy2_data_id, actigraphy3_data_id,
      enhanced_bbi_data_id, timezone, temperature_data_id ->
    LocalGarminQueryLog(
      _id,
      create_date,
      update_date,
      query_start_time,
      query_end_time,
      query_times,
      query_verified,
      acc_data_id,
      bbi_data_id,
      hr_data_id,
      step_data_id,
      stress_data_id,
      pulseOx_data_id,
      respiration_data_id,
      zerocrossing_data_id,
      actigraphy_data_id,
      actigraphy2_data_id,
      actigraphy3_data_id,
      enhanced_bbi_data_id,
      timezone,
      temperature_data_id
    )
  }

  /**
   * Reads the single row with the largest id; on an empty table max(id) is NULL, so the query
   * yields no row rather than failing. The cursor indices assume the table's column order, which
   * differs from insertLog's column list: timezone is read at 19 even though insertLog binds it
   * second. The !! calls throw if a non-null column such as create_date or query_times holds NULL.
   */
  public fun <T : Any> getLastQueryLog(mapper: (
    id: Long,
    create_date: Instant,
    update_date: Instant?,
    query_start_time: Long,
    query_end_time: Long,
    query_times: Long,
    query_verified: Boolean?,
    acc_data_id: String?,
    bbi_data_id: String?,
    hr_data_id: String?,
    step_data_id: String?,
    stress_data_id: String?,
    pulseOx_data_id: String?,
    respiration_data_id: String?,
    zerocrossing_data_id: String?,
    actigraphy_data_id: String?,
    actigraphy2_data_id: String?,
    actigraphy3_data_id: String?,
    enhanced_bbi_data_id: String?,
    timezone: TimeZone?,
    temperature_data_id: String?
  ) -> T): Query<T> = Query(-586408854, arrayOf("localGarminQueryLog"), driver,
      "LocalGarminQueryLog.sq", "getLastQueryLog",
      """
      |SELECT * FROM localGarminQueryLog
      |WHERE id = (SELECT max(id) FROM localGarminQueryLog)
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      localGarminQueryLogAdapter.create_dateAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)?.let { localGarminQueryLogAdapter.update_dateAdapter.decode(it) },
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getBoolean(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19)?.let { localGarminQueryLogAdapter.timezoneAdapter.decode(it) },
      cursor.getString(20)
    )
  }

  /**
   * Same mapping as getLastQueryLog, applied to the oldest verified row.
   */
  public fun getOldestVerifiedQuery(): Query<LocalGarminQueryLog> = getOldestVerifiedQuery { _id,
      create_date, update_date, query_start_time, query_end_time, query_times, query_verified,
      acc_data_id, bbi_data_id, hr_data_id, step_data_id, stress_data_id, pulseOx_data_id,
      respiration_data_id, zerocrossing_data_id, actigraphy_data_id, actigraphy2_data_id,
      actigraphy3_data_id, enhanced_bbi_data_id, timezone, temperature_data_id ->
    LocalGarminQueryLog(
      _id,
      create_date,
      update_date,
      query_start_time,
      query_end_time,
      query_times,
      query_verified,
      acc_data_id,
      bbi_data_id,
      hr_data_id,
      step_data_id,
      stress_data_id,
      pulseOx_data_id,
      respiration_data_id,
      zerocrossing_data_id,
      actigraphy_data_id,
      actigraphy2_data_id,
      actigraphy3_data_id,
      enhanced_bbi_data_id,
      timezone,
      temperature_data_id
    )
  }

  /**
   * Picks the verified row with the smallest query_start_time; rows with a NULL flag never match =
   * 1, and which row wins a tie on start time is left to SQLite.
   */
  public fun <T : Any> getOldestVerifiedQuery(mapper: (
    id: Long,
    create_date: Instant,
    update_date: Instant?,
    query_start_time: Long,
    query_end_time: Long,
    query_times: Long,
    query_verified: Boolean?,
    acc_data_id: String?,
    bbi_data_id: String?,
    hr_data_id: String?,
    step_data_id: String?,
    stress_data_id: String?,
    pulseOx_data_id: String?,
    respiration_data_id: String?,
    zerocrossing_data_id: String?,
    actigraphy_data_id: String?,
    actigraphy2_data_id: String?,
    actigraphy3_data_id: String?,
    enhanced_bbi_data_id: String?,
    timezone: TimeZone?,
    temperature_data_id: String?
  ) -> T): Query<T> = Query(-1669208631, arrayOf("localGarminQueryLog"), driver,
      "LocalGarminQueryLog.sq", "getOldestVerifiedQuery",
      """
      |SELECT * FROM localGarminQueryLog
      |WHERE `query_verified` = 1 ORDER BY `query_start_time` LIMIT 1
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      localGarminQueryLogAdapter.create_dateAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)?.let { localGarminQueryLogAdapter.update_dateAdapter.decode(it) },
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getBoolean(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19)?.let { localGarminQueryLogAdapter.timezoneAdapter.decode(it) },
      cursor.getString(20)
    )
  }

  /**
   * Same mapping as the other readers, applied to every unverified row.
   */
  public fun getNotVerifiedQueries(): Query<LocalGarminQueryLog> = getNotVerifiedQueries { _id,
      create_date, update_date, query_start_time, query_end_time, query_times, query_verified,
      acc_data_id, bbi_data_id, hr_data_id, step_data_id, stress_data_id, pulseOx_data_id,
      respiration_data_id, zerocrossing_data_id, actigraphy_data_id, actigraphy2_data_id,
      actigraphy3_data_id, enhanced_bbi_data_id, timezone, temperature_data_id ->
    LocalGarminQueryLog(
      _id,
      create_date,
      update_date,
      query_start_time,
      query_end_time,
      query_times,
      query_verified,
      acc_data_id,
      bbi_data_id,
      hr_data_id,
      step_data_id,
      stress_data_id,
      pulseOx_data_id,
      respiration_data_id,
      zerocrossing_data_id,
      actigraphy_data_id,
      actigraphy2_data_id,
      actigraphy3_data_id,
      enhanced_bbi_data_id,
      timezone,
      temperature_data_id
    )
  }

  /**
   * Returns every row whose flag is exactly 0, in no stated order; rows with a NULL flag are
   * excluded because NULL = 0 is not true in SQL.
   */
  public fun <T : Any> getNotVerifiedQueries(mapper: (
    id: Long,
    create_date: Instant,
    update_date: Instant?,
    query_start_time: Long,
    query_end_time: Long,
    query_times: Long,
    query_verified: Boolean?,
    acc_data_id: String?,
    bbi_data_id: String?,
    hr_data_id: String?,
    step_data_id: String?,
    stress_data_id: String?,
    pulseOx_data_id: String?,
    respiration_data_id: String?,
    zerocrossing_data_id: String?,
    actigraphy_data_id: String?,
    actigraphy2_data_id: String?,
    actigraphy3_data_id: String?,
    enhanced_bbi_data_id: String?,
    timezone: TimeZone?,
    temperature_data_id: String?
  ) -> T): Query<T> = Query(1158367363, arrayOf("localGarminQueryLog"), driver,
      "LocalGarminQueryLog.sq", "getNotVerifiedQueries",
      """
      |SELECT * FROM localGarminQueryLog
      |WHERE `query_verified` = 0
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      localGarminQueryLogAdapter.create_dateAdapter.decode(cursor.getLong(1)!!),
      cursor.getLong(2)?.let { localGarminQueryLogAdapter.update_dateAdapter.decode(it) },
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getBoolean(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19)?.let { localGarminQueryLogAdapter.timezoneAdapter.decode(it) },
      cursor.getString(20)
    )
  }

  /**
   * Uses the same = 0 filter as getNotVerifiedQueries, so its count always matches that query's
   * row count; count() returns 0 on an empty table, so the !! cannot fail for that reason.
   */
  public fun countNotVerifyedQueries(): Query<Long> = Query(995979116, arrayOf("localGarminQueryLog"), driver,
      "LocalGarminQueryLog.sq", "countNotVerifyedQueries",
      """
      |SELECT count(id) FROM localGarminQueryLog
      |WHERE `query_verified` = 0
      """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Wraps the single timezone column in GetTimeZoneByQueryStartTime; a matching row with a NULL
   * timezone gives a wrapper holding null, while no matching row gives no result at all.
   */
  public fun getTimeZoneByQueryStartTime(query_start_time: Long): Query<GetTimeZoneByQueryStartTime> = getTimeZoneByQueryStartTime(query_start_time) { timezone ->
    GetTimeZoneByQueryStartTime(
      timezone
    )
  }

  /**
   * Needs the custom query class below because the start time must be bound as a parameter each
   * time the query runs.
   */
  public fun <T : Any> getTimeZoneByQueryStartTime(query_start_time: Long, mapper: (timezone: TimeZone?) -> T): Query<T> = GetTimeZoneByQueryStartTimeQuery(query_start_time) { cursor ->
    mapper(
      cursor.getString(0)?.let { localGarminQueryLogAdapter.timezoneAdapter.decode(it) }
    )
  }

  /**
   * Adds one to the retry counter of the given row; an unknown id changes nothing, but listeners
   * are still notified.
   */
  public fun incrementQueryTimes(id: Long): Unit {
    driver.execute(-2074280541,
        """
        |UPDATE localGarminQueryLog
        |SET `query_times` = `query_times` + 1 WHERE id = ?
        """.trimMargin(), 1) {
          bindLong(0, id)
        }
    notifyQueries(-2074280541) { emit ->
      emit("localGarminQueryLog")
    }
  }

  /**
   * Inserts a new row without id, update_date or query_times, leaving those columns for the table
   * to fill.
   */
  public fun insertLog(
    create_date: Instant,
    timezone: TimeZone?,
    query_start_time: Long,
    query_end_time: Long,
    query_verified: Boolean?,
    acc_data_id: String?,
    bbi_data_id: String?,
    hr_data_id: String?,
    step_data_id: String?,
    stress_data_id: String?,
    pulseOx_data_id: String?,
    respiration_data_id: String?,
    zerocrossing_data_id: String?,
    actigraphy_data_id: String?,
    actigraphy2_data_id: String?,
    actigraphy3_data_id: String?,
    enhanced_bbi_data_id: String?,
    temperature_data_id: String?
  ): Unit {
    // The 18 in the call must equal the number of placeholders, and bind indices 0 to 17 follow
    // the column list in this statement, not the table's column order.
    driver.execute(-1622417619,
        """
        |INSERT INTO localGarminQueryLog(
        |    create_date, timezone, query_start_time, query_end_time, query_verified,
        |    acc_data_id, bbi_data_id, hr_data_id, step_data_id, stress_data_id,
        |    pulseOx_data_id, respiration_data_id, zerocrossing_data_id, actigraphy_data_id, actigraphy2_data_id, actigraphy3_data_id, enhanced_bbi_data_id, temperature_data_id)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,?, ?, ?)
        """.trimMargin(), 18) {
          // create_date is required, so it is always encoded; timezone is encoded only when
          // present, otherwise NULL is bound.
          bindLong(0, localGarminQueryLogAdapter.create_dateAdapter.encode(create_date))
          bindString(1, timezone?.let { localGarminQueryLogAdapter.timezoneAdapter.encode(it) })
          bindLong(2, query_start_time)
          bindLong(3, query_end_time)
          bindBoolean(4, query_verified)
          bindString(5, acc_data_id)
          bindString(6, bbi_data_id)
          bindString(7, hr_data_id)
          bindString(8, step_data_id)
          bindString(9, stress_data_id)
          bindString(10, pulseOx_data_id)
          bindString(11, respiration_data_id)
          bindString(12, zerocrossing_data_id)
          bindString(13, actigraphy_data_id)
          bindString(14, actigraphy2_data_id)
          bindString(15, actigraphy3_data_id)
          bindString(16, enhanced_bbi_data_id)
          bindString(17, temperature_data_id)
        }
    notifyQueries(-1622417619) { emit ->
      emit("localGarminQueryLog")
    }
  }

  /**
   * Sets the flag to 1, the value getOldestVerifiedQuery looks for; deleteVerifiedExceptLast can
   * then remove the row unless it has the highest id.
   */
  public fun markVerified(id: Long): Unit {
    driver.execute(574645964,
        """
        |UPDATE localGarminQueryLog
        |SET `query_verified` = 1 WHERE id = ?
        """.trimMargin(), 1) {
          bindLong(0, id)
        }
    notifyQueries(574645964) { emit ->
      emit("localGarminQueryLog")
    }
  }

  /**
   * Writes a full row with REPLACE, so when a row with this id exists every column is overwritten
   * with the values passed here, including nulls for any omitted id fields.
   */
  public fun updateLog(
    id: Long?,
    create_date: Instant,
    timezone: TimeZone?,
    update_date: Instant?,
    query_start_time: Long,
    query_end_time: Long,
    query_times: Long,
    query_verified: Boolean?,
    acc_data_id: String?,
    bbi_data_id: String?,
    hr_data_id: String?,
    step_data_id: String?,
    stress_data_id: String?,
    pulseOx_data_id: String?,
    respiration_data_id: String?,
    zerocrossing_data_id: String?,
    actigraphy_data_id: String?,
    actigraphy2_data_id: String?,
    actigraphy3_data_id: String?,
    enhanced_bbi_data_id: String?,
    temperature_data_id: String?
  ): Unit {
    // REPLACE removes a conflicting row and inserts the new one, so callers must pass the current
    // values of every column they want to keep, not just the changed ones.
    driver.execute(1107816221,
        """
        |REPLACE INTO localGarminQueryLog(
        |    id, create_date, timezone,
        |    update_date, query_start_time, query_end_time, query_times, query_verified,
        |    acc_data_id, bbi_data_id, hr_data_id, step_data_id, stress_data_id,
        |    pulseOx_data_id, respiration_data_id, zerocrossing_data_id, actigraphy_data_id, actigraphy2_data_id, actigraphy3_data_id, enhanced_bbi_data_id, temperature_data_id)
        |VALUES (?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?)
        """.trimMargin(), 21) {
          // id is bound as given, including when it is null.
          bindLong(0, id)
          bindLong(1, localGarminQueryLogAdapter.create_dateAdapter.encode(create_date))
          bindString(2, timezone?.let { localGarminQueryLogAdapter.timezoneAdapter.encode(it) })
          // update_date is nullable, so it is encoded only when present, the same pattern used for
          // timezone.
          bindLong(3, update_date?.let { localGarminQueryLogAdapter.update_dateAdapter.encode(it) })
          bindLong(4, query_start_time)
          bindLong(5, query_end_time)
          bindLong(6, query_times)
          bindBoolean(7, query_verified)
          bindString(8, acc_data_id)
          bindString(9, bbi_data_id)
          bindString(10, hr_data_id)
          bindString(11, step_data_id)
          bindString(12, stress_data_id)
          bindString(13, pulseOx_data_id)
          bindString(14, respiration_data_id)
          bindString(15, zerocrossing_data_id)
          bindString(16, actigraphy_data_id)
          bindString(17, actigraphy2_data_id)
          bindString(18, actigraphy3_data_id)
          bindString(19, enhanced_bbi_data_id)
          bindString(20, temperature_data_id)
        }
    notifyQueries(1107816221) { emit ->
      emit("localGarminQueryLog")
    }
  }

  /**
   * Binds query_start_time on each execution and registers listeners on the table name, so any
   * write in this class that notifies the table reaches this query too.
   */
  private inner class GetTimeZoneByQueryStartTimeQuery<out T : Any>(
    public val query_start_time: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    /**
     * Listener registration must use the same table name the writers pass to notifyQueries, or
     * this query would miss change notifications.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("localGarminQueryLog", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("localGarminQueryLog", listener = listener)
    }

    /**
     * LIMIT 1 returns just one row even if several share the start time; without an ORDER BY,
     * which one is up to SQLite.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-515248337,
        """
        |SELECT timezone FROM localGarminQueryLog
        |WHERE query_start_time = ? LIMIT 1
        """.trimMargin(), mapper, 1) {
          bindLong(0, query_start_time)
        }

    /**
     * Gives a readable label for logging and debugging instead of the default object string.
     */
    override fun toString(): String = "LocalGarminQueryLog.sq:getTimeZoneByQueryStartTime"
  }
}
