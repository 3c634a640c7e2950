/*
 * Serializable Garmin task record holding task and device identifiers, a timezone, a data type and
 * log entries, each handled by RemoteTaskPolymorphicSerializer.
 */
package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name keeps the descriptor name independent of this class's Kotlin package.
 */
@Serializable
@SerialName("com.ralvilin.dto.RemoteGarminRecord")
data class RemoteGarminRecord (
    val taskId: String,
    val taskType: String,
    val timezone: String,
    val dataType: String,
    val garminDeviceType: String,
    val data: List<@Serializable(with = RemoteTaskPolymorphicSerializer::class) RemoteGarminLogData>
)
