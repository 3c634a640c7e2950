/*
 * Room DAO for the ecg_log table, whose rows are filtered by device MAC address and a Unix
 * timestamp in milliseconds. It meets the LoggedRecordDao contract by delegating countRecords and
 * getRecords to its own range queries, and it adds inserts and deletes. Every range filter
 * includes both endpoints.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.RawEcgLog

@Dao
interface
EcgLogDao : LoggedRecordDao<RawEcgLog> {
    override fun onLoggingResult(result: LoggingResult.Builder, macAddress: String, startTimestampMs: Long, endTimestampMs: Long) {
        // Intentionally empty
    }

    @Query("DELETE FROM ecg_log")
    fun deleteAll()

    // REPLACE overwrites an existing row with the same primary key instead of failing the insert.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ecgLog: RawEcgLog)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ecgList: Collection<RawEcgLog>)

    // Example: a range from 1000 to 2000 also returns rows stamped exactly 1000 or 2000.
    @Query("SELECT * FROM ecg_log WHERE mac_address = :macAddress AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
    fun selectInRange(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): List<RawEcgLog>

    @Query("SELECT COUNT(*) FROM ecg_log WHERE mac_address = :macAddress AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
    fun countEcgLogs(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): Int

    override fun countRecords(address: String, startTimestampMs: Long, endTimestampMs: Long): Int = countEcgLogs(address, startTimestampMs, endTimestampMs)

    // address is nullable; a null binds as NULL, and mac_address = NULL matches no row, so nothing
    // is deleted.
    @Query("DELETE FROM ecg_log WHERE mac_address = :address AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
    fun deleteInRange(address: String?, startTimestampMs: Long, endTimestampMs: Long)

    override fun getRecords(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): List<RawEcgLog> = selectInRange(macAddress, startTimestampMs, endTimestampMs)
}
