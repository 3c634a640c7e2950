/*
 * Room data access for heart rate log rows, keyed by MAC address and a timestamp in seconds. The
 * overridden record methods take millisecond ranges and divide them by 1000 before running the
 * matching range query. onLoggingResult reads those records, turns each one into a
 * LoggedHeartRateData through StepDataStore and sets the list on a LoggingResult builder.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggedHeartRateData
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.HeartRateLog

@Dao
interface HeartRateLogDao : LoggedRecordDao<HeartRateLog> {

  /**
   * A row that conflicts with an existing key replaces it instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(record: HeartRateLog)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(records: Collection<HeartRateLog>)

  /**
   * Both bounds are inclusive, and only rows for the given MAC address match.
   */
  @Query(
      "DELETE FROM heart_rate_log WHERE mac_address = :macAddress" +
          " AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp"
  )
  fun deleteInRange(
      macAddress: String,
      startTimestamp: Long,
      endTimestamp: Long
  )

  @Query("DELETE FROM heart_rate_log")
  fun deleteAll()

  @Query(
      "SELECT COUNT(*) FROM heart_rate_log WHERE mac_address = :macAddress" +
          " AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp"
  )
  fun countInRange(
      macAddress: String,
      startTimestamp: Long,
      endTimestamp: Long
  ): Int

  // Stored timestamps are in seconds, the given range is in milliseconds
  override fun countRecords(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int =
      countInRange(
          macAddress = macAddress,
          startTimestamp = startTimestamp / 1000,
          endTimestamp = endTimestamp / 1000
      )

  @Query(
      "SELECT * FROM heart_rate_log WHERE mac_address = :macAddress" +
          " AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp"
  )
  fun selectInRange(
      macAddress: String,
      startTimestamp: Long,
      endTimestamp: Long
  ): List<HeartRateLog>

  // Stored timestamps are in seconds, the given range is in milliseconds
  override fun getRecords(
      macAddress: String,
      startTimestamp: Long,
      endTimestamp: Long
  ): List<HeartRateLog>? = selectInRange(
      macAddress = macAddress,
      startTimestamp = startTimestamp / 1000,
      endTimestamp = endTimestamp / 1000
  )

  override fun onLoggingResult(
      result: LoggingResult.Builder,
      macAddress: String,
      startTimestamp: Long,
      endTimestamp: Long
  ) {
    // The range is passed on in milliseconds and getRecords truncates it, so 5999 ms becomes 5 s
    // and rows stamped 5 still match.
    val logs = getRecords(
        macAddress = macAddress,
        startTimestamp = startTimestamp,
        endTimestamp = endTimestamp
    )
    // A null result leaves hrList null, and that null is passed to the builder; otherwise each row
    // gives one entry, with the stored rate narrowed to Short.
    val hrList = logs?.mapTo(arrayListOf()) { log ->
      LoggedHeartRateData().also { StepDataStore.fillHeartRateLog(it, log.macAddress, log.timestamp, log.heartRate.toShort(), log.statusValue) }
    }
    result.setLoggedHeartRateList(hrList)
  }

}
