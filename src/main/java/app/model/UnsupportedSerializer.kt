package app.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

object UnsupportedSerializer : JsonContentPolymorphicSerializer<StreamDataChunk>(StreamDataChunk::class) {
    /**
     * Rejects every attempt to decode StreamDataChunk from JSON content.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<StreamDataChunk> {
        // error throws IllegalStateException on each call, so any JSON decode using this
        // serializer fails.
        error("Should be no chance to deserialize this in application")
    }
}
