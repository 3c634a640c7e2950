package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.dto.RemoteNotification")
data class RemoteNotification(
    val id: String,
    val title: String,
    val content: String,
    @Serializable(with = DateTimeSerializer::class)
    val createdAt: Timestamp,
    @Serializable(with = DateTimeSerializer::class)
    val updatedAt: Timestamp?,
    @Serializable(with = DateTimeSerializer::class)
    val viewedDate: Timestamp?,
)
