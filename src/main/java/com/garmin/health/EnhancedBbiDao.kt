/*
 * Room data-access interface for the enhanced_bbi_log table, whose rows are filtered by
 * mac_address and an inclusive unix_timestamp range. Inserts overwrite conflicting rows. The
 * LoggedRecordDao overrides send generic record and count requests to the range queries.
 * onLoggingResult reads a device's range, turns each row into enhanced BBI data and stores the
 * list on the result builder.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.EnhancedBBIDto

@Dao
interface EnhancedBbiDao : LoggedRecordDao<EnhancedBBIDto> {

    /**
     * REPLACE removes a row that clashes with an existing key and writes the new one, so
     * re-inserting the same record never fails.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(dto: EnhancedBBIDto)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(dtos: Collection<EnhancedBBIDto>)

    /**
     * Both bounds are inclusive, so the range 100..200 counts rows stamped 100 and 200.
     */
    @Query("SELECT COUNT(*) FROM enhanced_bbi_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun countInRange(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int

    @Query("SELECT * FROM enhanced_bbi_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun queryInRange(macAddress: String, startTimestamp: Long, endTimestamp: Long): List<EnhancedBBIDto>?

    @Query("SELECT * FROM enhanced_bbi_log")
    fun getAll(): List<EnhancedBBIDto>?

    @Query("DELETE FROM enhanced_bbi_log WHERE mac_address = :address AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun deleteInRange(address: String, startTimestamp: Long, endTimestamp: Long)

    /**
     * Clears rows for every device, unlike deleteInRange.
     */
    @Query("DELETE FROM enhanced_bbi_log")
    fun deleteAll()

    /**
     * Both overrides reuse the inclusive range queries, so generic callers see the same bounds.
     */
    override fun getRecords(macAddress: String, startTime: Long, endTime: Long): List<EnhancedBBIDto>? = queryInRange(macAddress, startTime, endTime)

    override fun countRecords(macAddress: String, startTime: Long, endTime: Long): Int = countInRange(macAddress, startTime, endTime)

    /**
     * A null query result reaches the builder as null. An empty range gives an empty list. Each
     * row yields one entry, in whatever order the unordered query returns.
     */
    override fun onLoggingResult(result: LoggingResult.Builder, macAddress: String, startTime: Long, endTime: Long) {
        var toEnhancedBBIData = getRecords(macAddress, startTime, endTime)?.map {
            StepDataStore.buildEnhancedBbiData(it.macAddress, it.unixTimestamp, it.time, it.statusValue)
        }
        result.setLoggedEnhancedBBIList(toEnhancedBBIData)
    }
}
