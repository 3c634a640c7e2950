/*
 * Room DAO over the wrist_events_log table, where each wrist event row is keyed by mac address and
 * timestamp. Range queries match one address, and both timestamp bounds are inclusive. The
 * LoggedRecordDao overrides take bounds scaled by 1000, divide them down and reuse the raw
 * queries. onLoggingResult then passes the matching rows to a LoggingResult builder as two lists.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.WristStatusDto

@Dao
interface WristStatusDao : LoggedRecordDao<WristStatusDto> {
    /**
     * Counts rows of every event code for the address within the range.
     */
    @Query("SELECT COUNT(*) FROM wrist_events_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun countWristEvents(
        macAddress: String?,
        startTimestamp: Long,
        endTimestamp: Long
    ): Int

    @Query("SELECT * FROM wrist_events_log")
    fun getAll(): List<WristStatusDto>?

    @Query("SELECT COUNT(*) FROM wrist_events_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp AND event >= 22 AND event <= 24"
    )
    /**
     * Uses the same range as countWristEvents, but counts only events whose code is 22 to 24
     * inclusive.
     */
    fun countEventsInRange(
        macAddress: String?,
        startTimestamp: Long,
        endTimestamp: Long
    ): Int

    /**
     * REPLACE overwrites a conflicting existing row instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: WristStatusDto)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(records: Collection<WristStatusDto>)

    @Query("DELETE FROM wrist_events_log")
    fun deleteAll()

    /**
     * Deletes only this address's rows inside the inclusive range.
     */
    @Query("DELETE FROM wrist_events_log WHERE mac_address = :address AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun deleteByAddress(
        address: String,
        startTimestamp: Long,
        endTimestamp: Long
    )

    /**
     * Integer division truncates, so a bound of 5999 becomes 5 before findEvents runs.
     */
    override fun getRecords(
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ): List<WristStatusDto>? = findEvents(macAddress, startTimestamp / 1000, endTimestamp / 1000)

    @Query(
        "SELECT * FROM wrist_events_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp"
    )
    fun findEvents(
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ): List<WristStatusDto>?

    override fun countRecords(
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ): Int = countWristEvents(macAddress, startTimestamp / 1000, endTimestamp / 1000)

    override fun onLoggingResult(
        result: LoggingResult.Builder,
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ) {
        // If the query returns null, the builder is left untouched.
        getRecords(macAddress, startTimestamp, endTimestamp)?.let { wristEvents ->
            result.setLoggedWristStatusList(
                with(StepDataStore) { wristEvents.map {
                    RawEventData(
                        it.macAddress, it.unixTimestamp, it.event
                    )
                }.toWristStatusList() }
            )
            // The rows are mapped to RawEventData again and converted to the logging event list.
            result.setLoggingEventData(
                with(StepDataStore) { wristEvents.map {
                    RawEventData(
                        it.macAddress, it.unixTimestamp, it.event
                    )
                }.toLoggingEventDataList() }
            )
        }
    }

}
