/*
 * Stores skin-temperature rows in a Room table whose timestamps are in seconds, while the
 * LoggedRecordDao contract it implements takes millisecond bounds. countRecords and getRecords
 * convert those bounds by integer division before running inclusive range queries. onLoggingResult
 * reads rows through getRecords and turns each into skin-temperature data with StepDataStore.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.SkinTemperatureDto

@Dao
public interface SkinTemperatureDao : LoggedRecordDao<SkinTemperatureDto> {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(skinTemperatureData: SkinTemperatureDto)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(skinTemperatureData: Collection<SkinTemperatureDto>)

  @Query(
    "SELECT COUNT(*) FROM skin_temperature_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp"
  )
  /**
   * macAddress is nullable here, but in SQL `mac_address = NULL` is never true, so a null address
   * counts zero rows.
   */
  fun countByMacAddressInRange(macAddress: String?, startTimestamp: Long, endTimestamp: Long): Int

  // The table stores timestamps in seconds.
  override fun countRecords(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): Int =
    countByMacAddressInRange(macAddress, startTimestampMs / 1000, endTimestampMs / 1000)

  // The table stores timestamps in seconds.
  override fun getRecords(
    macAddress: String,
    startTimestampMs: Long,
    endTimestampMs: Long,
  ): MutableList<SkinTemperatureDto>? =
    findRawByMacAddressInRange(macAddress, startTimestampMs / 1000, endTimestampMs / 1000)

  /**
   * Returns rows for every device with no ORDER BY, so row order is unspecified.
   */
  @Query("SELECT * FROM skin_temperature_log")
  fun getAll(): MutableList<SkinTemperatureDto>;

  @Query("DELETE FROM skin_temperature_log")
  fun deleteAll()

  /** Runs "DELETE FROM skin_temperature_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?" */
  @Query(
    "DELETE FROM skin_temperature_log WHERE mac_address = :address AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp"
  )
  /**
   * Bounds go straight to SQL, so callers must pass seconds, unlike countRecords and getRecords,
   * which take milliseconds.
   */
  fun deleteByMacAddressInRange(address: String, startTimestamp: Long, endTimestamp: Long)

  @Query(
    "SELECT * FROM skin_temperature_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp"
  )
  /**
   * getRecords truncates its bounds. For example, 1500..1999 ms becomes 1..1 s, so every row
   * stamped second 1 is returned, even readings taken before 1500 ms.
   */
  fun findRawByMacAddressInRange(
    macAddress: String,
    startTimestamp: Long,
    endTimestamp: Long,
  ): MutableList<SkinTemperatureDto>;

  override fun onLoggingResult(
    builder: LoggingResult.Builder,
    macAddress: String,
    startTimestampMs: Long,
    endTimestampMs: Long,
  ) {
    // Each row maps to one entry with its mac address, unixTimestamp in seconds as stored,
    // temperature and status.
    builder.setLoggedSkinTemperatureList(
      this.getRecords(macAddress, startTimestampMs, endTimestampMs)?.map {
        StepDataStore.buildSkinTemperatureData(
          it.macAddress,
          it.unixTimestamp,
          it.temperature,
          it.status,
        )
      }
    )
  }
}
