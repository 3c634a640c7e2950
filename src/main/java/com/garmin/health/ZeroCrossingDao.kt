/*
 * Room access interface for zero_crossing_log rows, keyed by mac_address and unix_timestamp in
 * seconds. The LoggedRecordDao overrides take millisecond bounds, convert them and call the raw
 * range queries. onLoggingResult turns the matching rows into zero-crossing entries on a
 * LoggingResult builder.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.ZeroCrossingLog

@Dao
interface ZeroCrossingDao : LoggedRecordDao<ZeroCrossingLog> {
    /**
     * Both bounds are inclusive and are compared against seconds.
     */
    @Query(
        "SELECT * FROM zero_crossing_log " +
            "WHERE mac_address = :macAddress " +
            "AND unix_timestamp >= :startTimestamp " +
            "AND unix_timestamp <= :endTimestamp"
    )
    fun queryInRange(
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ): List<ZeroCrossingLog>

    @Query(
        "SELECT COUNT(*) FROM zero_crossing_log " +
            "WHERE mac_address = :macAddress " +
            "AND unix_timestamp >= :startTimestamp " +
            "AND unix_timestamp <= :endTimestamp"
    )
    fun countInRange(macAddress: String, startTimestamp: Long, endTimestamp: Long): Int

    @Query("DELETE FROM zero_crossing_log")
    fun deleteAll()

    /**
     * REPLACE removes a conflicting row and inserts the new one, so inserting a record with the
     * same key overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(log: ZeroCrossingLog)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(logs: Collection<ZeroCrossingLog>)

    @Query(
        "DELETE FROM zero_crossing_log " +
            "WHERE mac_address = :address " +
            "AND unix_timestamp >= :startTimestamp " +
            "AND unix_timestamp <= :endTimestamp"
    )
    /**
     * Unlike getRecords, this passes its bounds straight to SQL, so callers give seconds here.
     */
    fun deleteByAddressInRange(address: String?, startTimestamp: Long, endTimestamp: Long)

    // the range is given in milliseconds, the table stores seconds
    override fun getRecords(
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ): List<ZeroCrossingLog> =
        queryInRange(macAddress, startTimestamp / 1000, endTimestamp / 1000)

    /**
     * Integer division truncates, so 1_500_999 ms becomes 1500 s. An end bound then keeps its
     * whole last second, and a start bound in mid-second includes rows from earlier in that
     * second.
     */
    override fun countRecords(
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ): Int = countInRange(macAddress, startTimestamp / 1000, endTimestamp / 1000)

    override fun onLoggingResult(
        result: LoggingResult.Builder,
        macAddress: String,
        startTimestamp: Long,
        endTimestamp: Long
    ) {
        // Passes the millisecond bounds through getRecords, which converts them to seconds, and
        // maps each row field by field into buildZeroCrossingData.
        result.setLoggedZeroCrossingList(getRecords(macAddress, startTimestamp, endTimestamp).map {
            StepDataStore.buildZeroCrossingData(
                it.macAddress,
                it.timestamp,
                it.timeElapsed,
                it.energyTotal,
                it.zeroCrossingCount,
                it.deadband,
            )
        })
    }
}
