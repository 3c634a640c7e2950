/*
 * Room data-access interface for the actigraphy_log table, used to store, count, fetch and delete
 * actigraphy rows for one device address. Every range query and range delete keeps only rows lying
 * wholly inside the window: the row starts at or after startTimestamp and ends at or before
 * endTimestamp. It implements LoggedRecordDao by sending countRecords and getRecords to the range
 * queries. onLoggingResult then turns the fetched rows into actigraphy data on a LoggingResult
 * builder.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.ActigraphyDto

@Dao
interface ActigraphyDao : LoggedRecordDao<ActigraphyDto> {

    /**
     * A row that clashes with an existing key replaces it rather than failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ssDto: ActigraphyDto)

    /**
     * With a window of 100..200, a row spanning 150..210 survives because its end passes
     * endTimestamp; a row spanning 120..180 is deleted.
     */
    @Query("DELETE FROM actigraphy_log WHERE mac_address = :address AND unix_start_timestamp >= :startTimestamp AND unix_end_timestamp <= :endTimestamp")
    fun deleteByAddressTimeRange(address: String, startTimestamp: Long, endTimestamp: Long)

    /**
     * Uses the same containment rule as deleteByAddressTimeRange, limited to rows with the given
     * instance_value.
     */
    @Query("DELETE FROM actigraphy_log WHERE mac_address = :address AND instance_value = :instanceValue AND unix_start_timestamp >= :startTimestamp AND unix_end_timestamp <= :endTimestamp")
    fun deleteByInstanceValue(address: String, instanceValue: Int, startTimestamp: Long, endTimestamp: Long)

    @Query("SELECT * FROM actigraphy_log")
    fun getAll(): List<ActigraphyDto>?

    @Query("SELECT * FROM actigraphy_log WHERE mac_address = :macAddress AND unix_start_timestamp >= :startTimestamp AND unix_end_timestamp <= :endTimestamp")
    fun queryInRange(
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ): List<ActigraphyDto>

    /**
     * The three count queries differ only in the instance_value literal (1, 2 or 3); the rest of
     * each filter matches queryInRange.
     */
    @Query(
        "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = :macAddress AND unix_start_timestamp >= :startTimestamp AND unix_end_timestamp <= :endTimestamp AND instance_value = 1"
    )
    fun countInstanceValue1(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int

    @Query(
        "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = :macAddress AND unix_start_timestamp >= :startTimestamp AND unix_end_timestamp <= :endTimestamp AND instance_value = 2"
    )
    fun countInstanceValue2(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int

    @Query(
        "SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = :macAddress AND unix_start_timestamp >= :startTimestamp AND unix_end_timestamp <= :endTimestamp AND instance_value = 3"
    )
    fun countInstanceValue3(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int

    /**
     * Counts all rows in the window whatever their instance_value; countRecords relies on this.
     */
    @Query("SELECT COUNT(*) FROM actigraphy_log WHERE mac_address = :macAddress AND unix_start_timestamp >= :startTimestamp AND unix_end_timestamp <= :endTimestamp")
    fun countByAddressInRange(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int

    @Query("DELETE FROM actigraphy_log")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entities: MutableCollection<ActigraphyDto>)

    override fun countRecords(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int{
        return countByAddressInRange(macAddress, startTimestamp, endTimestamp)
    }

    /**
     * queryInRange returns a non-null list, so getRecords only widens it to the nullable type the
     * interface declares.
     */
    override fun getRecords(macAddress: String, startTimestamp: Long, endTimestamp: Long): List<ActigraphyDto>? {
        return queryInRange(macAddress, startTimestamp, endTimestamp)
    }

    /**
     * Each row becomes one entry, with its seven fields passed to buildActigraphyData in the order
     * shown; the mapped list keeps the query's row order.
     */
    override fun onLoggingResult(result: LoggingResult.Builder, macAddress: String, startTimestamp: Long, endTimestamp: Long){
        result.setLoggedActigraphyList(getRecords(macAddress, startTimestamp, endTimestamp)
            ?.map { dto ->
                StepDataStore.buildActigraphyData(
                    dto.macAddress,
                    dto.unixStartTimestamp,
                    dto.unixEndTimestamp,
                    dto.totalEnergy,
                    dto.timeAboveThreshold,
                    dto.instanceValue,
                    dto.zeroCrossingCount,
                )
            }
        )
    }
}
