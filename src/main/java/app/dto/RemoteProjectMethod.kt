package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import timestamps.Timestamp2
import timestampserializers.DateTimeSerializer

/**
 * The wire key for updateAt is "updatedAt"; elnoroDeviceEnable and dexcomIntegration default to
 * null, so input may omit them.
 */
@Serializable
internal data class RemoteProjectMethod(
    val id: String,
    val projectId: String,
    val workspaceId: String,
    val garminConnectEnable: Boolean,
    val elnoroDeviceEnable: Boolean? = null,
    val taskList: List<ScheduleItem>,
    @Serializable(with = DateTimeSerializer::class)
    val createdAt: Timestamp2,
    @SerialName("updatedAt")
    @Serializable(with = DateTimeSerializer::class)
    val updateAt: Timestamp2,
    val dexcomIntegration: RemoteDexcomIntegration? = null
) {
    companion object
}
