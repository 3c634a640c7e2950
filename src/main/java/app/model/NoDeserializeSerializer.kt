/*
 * Polymorphic JSON serializer for GarminDataChunk that is used only for encoding. Any attempt to
 * decode picks no concrete type and throws IllegalStateException, so these chunks can be written
 * to JSON but never read back from it.
 */
package app.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

object NoDeserializeSerializer : JsonContentPolymorphicSerializer<GarminDataChunk>(GarminDataChunk::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<GarminDataChunk> {
        throw IllegalStateException("Should be no chance to deserialize this in application")
    }
}
