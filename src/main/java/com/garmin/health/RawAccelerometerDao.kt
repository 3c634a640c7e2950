/*
 * Reads, writes and deletes rows of the accelerometer_log table through Room. Every range query
 * matches one MAC address and a millisecond window that includes both ends. The default methods
 * adapt the DAO to LoggedRecordDao: getRecords and countRecords forward to the generated queries.
 * onLoggingResult turns each stored log into one LoggedAccelerometerData per sample and puts the
 * flattened list on the result builder.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmin.health.customlog.LoggedAccelerometerData
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.database.dtos.RawAccelerometerLog

@Dao
interface RawAccelerometerDao : LoggedRecordDao<RawAccelerometerLog> {
    @Query("SELECT * FROM accelerometer_log WHERE mac_address = :macAddress AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
    fun queryLogs(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): List<RawAccelerometerLog>

    /**
     * REPLACE means an incoming row that clashes with an existing row's primary key or unique
     * constraint overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(dto: RawAccelerometerLog)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(offlineTypedDatas: MutableCollection<RawAccelerometerLog>)

    @Query("SELECT COUNT(*) FROM accelerometer_log")
    fun count(): Int

    @Query("SELECT COUNT(*) FROM accelerometer_log WHERE mac_address = :macAddress AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
    fun countInRange(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): Int

    /**
     * The address parameter is nullable, but in SQL "= NULL" matches no row, so a null address
     * deletes nothing.
     */
    @Query("DELETE FROM accelerometer_log WHERE mac_address = :address AND unix_timestamp_ms >= :startTimestampMs AND unix_timestamp_ms <= :endTimestampMs")
    fun deleteInRange(address: String?, startTimestampMs: Long, endTimestampMs: Long)

    @Query("DELETE FROM accelerometer_log")
    fun deleteAll()
    override fun getRecords(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): List<RawAccelerometerLog> {
        return queryLogs(macAddress, startTimestampMs, endTimestampMs)
    }

    override fun countRecords(macAddress: String, startTimestampMs: Long, endTimestampMs: Long): Int {
        return countInRange(macAddress, startTimestampMs, endTimestampMs)
    }

    override fun onLoggingResult(
        result: LoggingResult.Builder,
        macAddress: String,
        startTimestampMs: Long,
        endTimestampMs: Long
    ) {
        // The output keeps record order and then sample order within each record. A record with no
        // samples adds nothing, and a range with no records still sets an empty list.
        val loggedData: MutableList<LoggedAccelerometerData> =
            ArrayList<LoggedAccelerometerData>()
        for (record in this.getRecords(macAddress, startTimestampMs, endTimestampMs)) {
            loggedData.addAll(record.rawAccelerometerSampleList
                .map { sample ->
                    StepDataStore.buildAccelerometerData(
                        record.macAddress,
                        sample.x,
                        sample.y,
                        sample.z,
                        sample.timestampMs,
                        sample.millisecondFraction
                    )
                }
            )
        }
        result.setLoggedAccelerometerList(loggedData)
    }
}
