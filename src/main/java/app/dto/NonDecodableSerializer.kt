package app.dto

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Writes a StopWatchTaskData with its own subtype's serializer (no type key); the app only sends
 * these, so decoding throws IllegalStateException.
 */
object NonDecodableSerializer : JsonContentPolymorphicSerializer<StopWatchTaskData>(StopWatchTaskData::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<StopWatchTaskData> =
        error("Should be no chance to deserialize this in application")
}
