/*
 * Room data access for step log rows keyed by device MAC address and a Unix timestamp in seconds.
 * The logged-record methods take milliseconds, convert them to seconds and delegate to the raw
 * queries. The logging-result hook maps the fetched rows into step data on a result builder.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.StepLog

@Dao
interface StepDao : LoggedRecordDao<StepLog> {

    /**
     * A row that conflicts on a key replaces the stored one instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(stepLog: StepLog)

    @Query("DELETE FROM step_log")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(stepLogs: Collection<StepLog>)

    /**
     * Both range bounds are inclusive, as in the SELECT and DELETE queries below.
     */
    @Query("SELECT COUNT(*) FROM step_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun countSteps(
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ): Int

    @Query("SELECT * FROM step_log WHERE mac_address = :macAddress AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun queryStepLogs(
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ): List<StepLog>

    /**
     * Integer division truncates, so 1,700,000,000,999 ms becomes 1,700,000,000 s and the
     * sub-second part of each bound is dropped.
     */
    override fun getRecords(
        macAddress: String,
        startTimestampMillis: Long,
        endTimestampMillis: Long
    ): List<StepLog> {
        return queryStepLogs(
            macAddress,
            startTimestampMillis / 1000,
            endTimestampMillis / 1000
        )
    }

    override fun countRecords(
        macAddress: String,
        startTimestampMillis: Long,
        endTimestampMillis: Long
    ): Int {
        return countSteps(macAddress, startTimestampMillis / 1000, endTimestampMillis / 1000)
    }

    /**
     * Reads rows through getRecords, so the same millisecond-to-second conversion applies, and it
     * sets an empty list when no rows match.
     */
    override fun onLoggingResult(
        loggingResult: LoggingResult.Builder,
        macAddress: String,
        startTimestampMillis: Long,
        endTimestampMillis: Long
    ) {
        val loggedStepList = getRecords(macAddress, startTimestampMillis, endTimestampMillis).map {
            StepDataStore.buildStepData(
                macAddress = it.macAddress,
                startUnixTimestamp = it.startTimestamp,
                endUnixTimestamp = it.endTimestamp,
                stepCount = it.stepCount,
                totalSteps = it.totalSteps
            )
        }
        loggingResult.setLoggedStepList(loggedStepList)
    }


    @Query("DELETE FROM step_log WHERE mac_address = :address AND unix_timestamp >= :startTimestamp AND unix_timestamp <= :endTimestamp")
    fun deleteByAddressAndTime(
        address: String?,
        startTimestamp: Long,
        endTimestamp: Long
    )

}
