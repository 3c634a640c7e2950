/*
 * Room DAO that stores raw gyroscope logs per device and serves them through the LoggedRecordDao
 * contract. Each query, count and delete filters by MAC address and an inclusive millisecond
 * timestamp range. onLoggingResult reads that range and hands flattened samples to a result
 * builder.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.RawGyroscopeLog

@Dao
interface RawGyroscopeDao : LoggedRecordDao<RawGyroscopeLog> {

  /**
   * On a key conflict the new row overwrites the stored one instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(log: RawGyroscopeLog)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(logs: Collection<RawGyroscopeLog>)

  @Query(
      "SELECT * FROM gyroscope_log " +
          "WHERE mac_address = :macAddress " +
          "AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
  /**
   * Both bounds are inclusive, so a range of 1000..2000 returns logs stamped exactly 1000 or 2000.
   */
  fun queryLogs(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): List<RawGyroscopeLog>

  @Query(
      "SELECT COUNT(*) FROM gyroscope_log " +
          "WHERE mac_address = :macAddress " +
          "AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
  fun countLogs(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): Int

    @Query(
    "DELETE FROM gyroscope_log WHERE " +
        "mac_address = :address AND " +
        "unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs"
    )
    /**
     * In SQL, a null address makes the equality false for every row, so nothing is deleted.
     */
    fun deleteRange(address: String?, startTimestampMs: Long, endTimestampMs: Long)

  override fun getRecords(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): List<RawGyroscopeLog> {
    return queryLogs(macAddress, startTimestampMs, endTimestampMs)
  }

  override fun countRecords(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): Int {
    return countLogs(macAddress, startTimestampMs, endTimestampMs)
  }

  override fun onLoggingResult(result: LoggingResult.Builder, macAddress: String, startTimestampMs: Long, endTimestampMs: Long) {
    val gyroscopeLogs = getRecords(macAddress, startTimestampMs, endTimestampMs)
    // Each log holds several samples, so two logs of three samples give six entries, each tagged
    // with its log's MAC address.
    val loggedData = gyroscopeLogs.flatMap { gyroscopeLog ->
      gyroscopeLog.rawGyroscopeSampleList.map { gyroLog ->
        StepDataStore.buildGyroscopeData(
          gyroscopeLog.macAddress, gyroLog.x, gyroLog.y, gyroLog.z, gyroLog.timestampMs, gyroLog.millisecondFraction
        )
      }
    }
    // An empty range still sets an empty list on the builder.
    result.setLoggedGyroscopeList(loggedData)
  }
}
