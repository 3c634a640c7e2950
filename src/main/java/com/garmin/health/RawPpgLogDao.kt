/*
 * Room data access for RawPpgLog rows in ppg_log, filtered by MAC address and a millisecond
 * timestamp range whose bounds are both inclusive. The LoggedRecordDao overrides route generic
 * record reads and counts to the range queries, so shared logging code can use this table without
 * its SQL. Example: the range 1000 to 2000 includes rows stamped exactly 1000 and 2000.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.RawPpgLog

@Dao
interface RawPpgLogDao : LoggedRecordDao<RawPpgLog> {
    @Query("SELECT COUNT(*) FROM ppg_log WHERE mac_address = :macAddress AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
    fun countInRange(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): Int

    @Query("SELECT * FROM ppg_log WHERE mac_address = :macAddress AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
    fun loadInRange(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): List<RawPpgLog>

    /**
     * address is nullable, but SQL equality with NULL matches no row, so a null address deletes
     * nothing.
     */
    @Query("DELETE FROM ppg_log WHERE mac_address = :address AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
    fun deleteInRange(address: String?, startTimestampMs: Long, endTimestampMs: Long)

    @Query("DELETE FROM ppg_log")
    fun deleteAll()

    /**
     * REPLACE overwrites a row whose primary or unique key collides, rather than failing the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ppgLog: RawPpgLog)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ppgLogs: Collection<RawPpgLog>)

    override fun getRecords(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): List<RawPpgLog> {
        return loadInRange(macAddress, startTimestampMs, endTimestampMs)
    }

    override fun countRecords(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): Int {
        return countInRange(macAddress, startTimestampMs, endTimestampMs)
    }

    /**
     * Does nothing with the logging result for this record type.
     */
    override fun onLoggingResult(result: LoggingResult.Builder, macAddress: String, startTimestampMs: Long, endTimestampMs: Long) {}
}
