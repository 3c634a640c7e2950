package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each payload must carry one of the subclass serial names as its type tag to decode.
 */
@Serializable
sealed class RemoteTaskContent {
    abstract val taskId: String
    abstract val id: String
    abstract val name: String
    abstract val description: String

    /**
     * This serial name is the wire type tag. Changing it breaks existing payloads, but the Kotlin
     * class can be renamed or moved.
     */
    @Serializable
    @SerialName("com.ralvilin.dto.RemoteTaskContent.Timer")
    data class Timer(
            override val id: String,
            override val taskId: String,
            override val name: String,
            override val description: String
    ) : RemoteTaskContent()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteTaskContent.TaskSet")
    data class TaskSet(
            override val id: String,
            override val taskId: String,
            override val name: String,
            override val description: String,
            val itemList: List<ScheduleItem>
    ) : RemoteTaskContent()
}
