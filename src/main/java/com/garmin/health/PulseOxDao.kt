/*
 * Stores and reads pulse-ox log rows in a Room table, keyed by device MAC address and a Unix
 * timestamp in seconds. Callers pass millisecond ranges, which are divided by 1000 before
 * querying. onLoggingResult loads the rows in a range, turns each into SpO2 data through
 * StepDataStore, and hands the list to the LoggingResult builder.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.PulseOxLog

@Dao
interface PulseOxDao : LoggedRecordDao<PulseOxLog> {

    // Timestamps are stored in seconds, callers pass milliseconds
    override fun getRecords(macAddress: String, startMs: Long, endMs: Long) =
        queryLogs(macAddress, startMs / 1000, endMs / 1000)

    override fun onLoggingResult(result: LoggingResult.Builder, macAddress: String, startInclusiveMs: Long, endInclusiveMs: Long) {
        // Integer division truncates, so a window of 1999 ms to 3500 ms queries seconds 1 to 3,
        // inclusive at both ends.
        val logs = getRecords(macAddress, startInclusiveMs, endInclusiveMs).map { log ->
            StepDataStore.buildSpo2Data(
                log.macAddress,
                log.timestamp,
                log.pulseOxValue
            )
        }
        // A range with no rows still sets a list, just an empty one.
        result.setLoggedSpo2List(logs)
    }

    /**
     * Same seconds conversion as getRecords, so the count matches what onLoggingResult loads.
     */
    override fun countRecords(macAddress: String, startInclusiveMs: Long, endInclusiveMs: Long) =
        queryLogCount(
            macAddress,
            startInclusiveMs / 1000,
            endInclusiveMs / 1000
        )

    /**
     * A row that conflicts with an existing key overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pulseOx: PulseOxLog)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(pulseOxList: Collection<PulseOxLog>)

    @Query("SELECT * FROM pulse_ox_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun queryLogs(macAddress: String, startTimestamp: Long, endTimestamp: Long): List<PulseOxLog>

    @Query("SELECT COUNT(*) FROM pulse_ox_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun queryLogCount(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int

    @Query("DELETE FROM pulse_ox_log")
    fun deleteAll()

    /**
     * Takes seconds directly, unlike getRecords; a null address deletes nothing, because SQL
     * equality with NULL never matches.
     */
    @Query("DELETE FROM pulse_ox_log WHERE mac_address = :address AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun deleteRange(address: String?, startTimestamp: Long, endTimestamp: Long)
}
