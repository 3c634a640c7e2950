/*
 * Serializable record pairing task identity, timezone and millisecond UTC offset with its
 * stop-watch payload.
 */
package app.dto

import kotlinx.serialization.Serializable

/**
 * The plugin needs StopWatchTaskData to be serializable too, or compilation fails.
 */
@Serializable
data class RemoteStreamRecord(
    val taskId: String,
    val taskType: String,
    val timezone: String,
    val timeOffsetToUTCInMs: Int,
    val dataType: String,
    val data: StopWatchTaskData,
)
