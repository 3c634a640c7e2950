package com.garmin.health

import com.garmin.health.customlog.LoggingResult

/**
 * Every member has a default, so implementers override only what they need. By default there are
 * no records and the logging result is ignored.
 */
public interface LoggedRecordDao<T : LoggedRecord> {
    /**
     * Returns the records for [macAddress] between [startTime] and [endTime].
     */
    public fun getRecords(macAddress: String, startTime: Long, endTime: Long): List<T>? = emptyList()

    /**
     * Returns a count of the records for [macAddress] between [startTime] and [endTime].
     */
    public fun countRecords(macAddress: String, startTime: Long, endTime: Long): Int = 0

    /**
     * Receives the logging result for [macAddress] between [startTime] and [endTime].
     */
    public fun onLoggingResult(
        result: LoggingResult.Builder,
        macAddress: String,
        startTime: Long,
        endTime: Long,
    ) { }
}
