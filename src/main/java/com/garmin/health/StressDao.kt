/*
 * Room DAO over the stress_log table, where every range query matches on mac_address and an
 * inclusive unix_timestamp range. getRecords and countRecords divide their bounds by 1000 before
 * querying. onLoggingResult loads those records and converts each into the builder's stress list.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.StressLog

@Dao
interface StressDao : LoggedRecordDao<StressLog> {
  @Query("SELECT * FROM stress_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
  fun getLogsInRange(macAddress: String, startTimestamp: Long, endTimestamp: Long): List<StressLog>

  @Query("SELECT COUNT(*) FROM stress_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
  fun countLogsInRange(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int

  /**
   * Takes bounds as stored in unix_timestamp, without the division by 1000 that getRecords and
   * countRecords apply.
   */
  @Query("DELETE FROM stress_log WHERE mac_address = :address AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
  fun deleteInRange(address: String?, startTimestamp: Long, endTimestamp: Long)

  /**
   * A row whose key conflicts with an existing one replaces it instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(data: StressLog)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(data: Collection<StressLog>)

  @Query("DELETE FROM stress_log")
  fun deleteAll()

  override fun onLoggingResult(result: LoggingResult.Builder, macAddress: String, startTimestamp: Long, endTimestamp: Long) {
    result.setLoggedStressList(getRecords(macAddress, startTimestamp, endTimestamp)
      .map { StepDataStore.buildStressData(it.macAddress, it.timestamp, it.stressScore) })
  }

  override fun getRecords(macAddress: String, startTimestamp: Long, endTimestamp: Long): List<StressLog> {
    // Integer division truncates the bounds, e.g. 5999 becomes 5, so the whole of the last second
    // is still covered by the inclusive upper bound.
    return getLogsInRange(macAddress, startTimestamp / 1000, endTimestamp / 1000)
  }

  override fun countRecords(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int {
    return countLogsInRange(macAddress, startTimestamp / 1000, endTimestamp / 1000)
  }
}
