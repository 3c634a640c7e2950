/*
 * Stores heart-rate-variability rows in a Room table keyed by mac address and a millisecond
 * timestamp, and serves them through the LoggedRecordDao contract. Inserts overwrite conflicting
 * rows. getRecords and countRecords pass their millisecond bounds unchanged to inclusive range
 * queries, because the column already holds milliseconds. onLoggingResult reads rows through
 * getRecords, turns each into BBI data with StepDataStore.buildBbiData, and hands the list to the
 * builder.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.HeartRateVariabilityLog

@Dao
interface HeartRateVariabilityDao : LoggedRecordDao<HeartRateVariabilityLog> {

  /**
   * With REPLACE, a row whose key clashes with a stored row overwrites it instead of failing the
   * insert.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(heartRateVariability: HeartRateVariabilityLog)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(heartRateVariability: Collection<HeartRateVariabilityLog>)

  /**
   * The interface allows null, but this delegate's query returns a non-null list, which is empty
   * when no row matches.
   */
  override fun getRecords(
      macAddress: String,
      startTimestampMs: Long,
      endTimestampMs: Long
  ): List<HeartRateVariabilityLog>? =
      queryByMacAddressInRange(macAddress, startTimestampMs, endTimestampMs)

  /**
   * Both bounds are inclusive, so for the range 1000..2000 rows stamped exactly 1000 or 2000 are
   * counted.
   */
  @Query(
      "SELECT COUNT(*) FROM heart_rate_variability_log WHERE mac_address = :macAddress AND unix_timestamp_ms >= :startTimestampMs " +
          "AND unix_timestamp_ms <= :endTimestampMs",
  )
  fun countByMacAddressInRange(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): Int

  override fun countRecords(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): Int =
      countByMacAddressInRange(macAddress, startTimestampMs, endTimestampMs)

  @Query("DELETE FROM heart_rate_variability_log")
  fun deleteAll()

  /** Runs "DELETE FROM heart_rate_variability_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?" */
  @Query(
      "DELETE FROM heart_rate_variability_log " +
          "WHERE mac_address = :address AND unix_timestamp_ms >= :startTimestamp " +
          "AND unix_timestamp_ms <= :endTimestamp",
  )
  /**
   * Bounds are in milliseconds, matching unix_timestamp_ms, and are inclusive like the select and
   * count.
   */
  fun deleteByMacAddressInRange(address: String, startTimestamp: Long, endTimestamp: Long)

  /** Runs "SELECT * FROM `heart_rate_variability_log` WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?" */
  @Query(
      "SELECT * FROM heart_rate_variability_log " +
          "WHERE mac_address = :macAddress AND unix_timestamp_ms >= :startTimestampMs " +
          "AND unix_timestamp_ms <= :endTimestampMs",
  )
  fun queryByMacAddressInRange(
      macAddress: String,
      startTimestampMs: Long,
      endTimestampMs: Long
  ): List<HeartRateVariabilityLog>

  override fun onLoggingResult(
      builder: LoggingResult.Builder,
      macAddress: String,
      startTimestampMs: Long,
      endTimestampMs: Long
  ) {
    // Each row becomes one BBI entry built from its mac address, timestamp and beatBeatInterval;
    // if getRecords gave null, null would reach the builder.
    builder.setLoggedBBIList(
        this.getRecords(macAddress, startTimestampMs, endTimestampMs)?.map {
          StepDataStore.buildBbiData(
              it.macAddress,
              it.timestampMs,
              it.beatBeatInterval,
          )
        },
    )
  }
}
