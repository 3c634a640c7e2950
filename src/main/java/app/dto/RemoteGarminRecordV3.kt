/*
 * Serializable Garmin record variant that adds a creation time, drops the task type and carries an
 * optional setEnhancedBBI flag; its entries go through RemoteMetadataPolymorphicSerializer.
 */
package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because setEnhancedBBI defaults to null, input without that key still decodes.
 */
@Serializable
@SerialName("com.ralvilin.dto.RemoteGarminRecordV3")
data class RemoteGarminRecordV3(
    val createTime: Long,
    val taskId: String,
    val timezone: String,
    val dataType: String,
    val garminDeviceType: String,
    val setEnhancedBBI: Boolean? = null,
    val data: List<@Serializable(with = RemoteMetadataPolymorphicSerializer::class) GarminLogData>
)
