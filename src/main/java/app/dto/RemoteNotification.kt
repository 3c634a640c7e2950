/*
 * Holds one remote notification with its three timestamps serialized as ISO 8601 text. updatedAt
 * and viewedDate may be null.
 */
package app.dto

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the type name written for this class, whatever its Kotlin package.
 */
@Serializable
@SerialName("com.ralvilin.dto.RemoteNotification")
data class RemoteNotification(
    val id: String,
    val title: String,
    val content: String,
    @Serializable(with = InstantIso8601Serializer::class)
    val createdAt: Instant,
    @Serializable(with = InstantIso8601Serializer::class)
    val updatedAt: Instant?,
    @Serializable(with = InstantIso8601Serializer::class)
    val viewedDate: Instant?,
)
