/*
 * Gives Room access to respiration_log rows keyed by MAC address and a seconds timestamp. It
 * adapts the millisecond ranges of LoggedRecordDao to that column and feeds the matching rows into
 * a logging result.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.RespirationLog

/**
 * Data source for respiration logs.
 */
@Dao
interface RespirationDao: LoggedRecordDao<RespirationLog> {
  /**
   * REPLACE overwrites any existing row with the same primary key instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(data: RespirationLog)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(data: Collection<RespirationLog>)

  @Query("SELECT * FROM respiration_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
  fun queryRange(macAddress: String, startTimestamp: Long, endTimestamp: Long): List<RespirationLog>

  /**
   * Integer division turns milliseconds into seconds, so 1_500_999..2_000_000 ms queries
   * 1_500..2_000 s, with both ends inclusive.
   */
  override fun getRecords(macAddress: String, start: Long, end: Long) =
    queryRange(macAddress, start / 1000, end / 1000)

  @Query("SELECT COUNT(*) FROM respiration_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
  fun countRows(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int

  override fun countRecords(macAddress: String, start: Long, end: Long) =
    countRows(macAddress, start / 1000, end / 1000)

  /**
   * Takes seconds directly, unlike getRecords. A null address compares as SQL NULL and matches no
   * rows.
   */
  @Query("DELETE FROM respiration_log WHERE mac_address = :address AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
  fun deleteRange(address: String?, startTimestamp: Long, endTimestamp: Long)

  @Query("DELETE FROM respiration_log")
  fun deleteAll()

  override fun onLoggingResult(
    result: LoggingResult.Builder,
    macAddress: String,
    start: Long,
    end: Long
  ) {
    // Each stored row becomes one item through StepDataStore.buildRespirationData.
    val respirationLoggingItemList = getRecords(macAddress, start, end).map {
      StepDataStore.buildRespirationData(
        it.macAddress,
        it.timestamp,
        it.respirationValue
      )
    }
    result.setLoggedRespirationList(respirationLoggingItemList)
  }
}
