package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer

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
    @Serializable(with = InstantIso8601Serializer::class)
    val createdAt: Instant,
    @SerialName("updatedAt")
    @Serializable(with = InstantIso8601Serializer::class)
    val updateAt: Instant,
    val dexcomIntegration: RemoteDexcomIntegration? = null
) {
    companion object
}
