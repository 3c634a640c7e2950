/*
 * Serializable payload pairing a task ID, timezone and Garmin device type string with a list of
 * Bbi samples.
 */
package app.dto

import app.dto.RemoteGarminLogData.Bbi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.dto.RemoteGarminBBIData")
data class RemoteGarminBBIData (
    val taskId: String,
    val timezone: String,
    val garminDeviceType: String,
    val sampleDataList: List<Bbi>
)
