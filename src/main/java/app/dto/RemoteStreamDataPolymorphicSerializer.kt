/*
 * Polymorphic JSON serializer for RemoteStreamData: encoding writes each value with the serializer
 * of its actual subtype, while choosing a deserializer from JSON content fails at once.
 */
package app.dto

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

/**
 * RemoteStreamData::class is the base class the serializer checks values against when it looks up
 * a subtype serializer for encoding.
 */
object RemoteStreamDataPolymorphicSerializer : JsonContentPolymorphicSerializer<RemoteStreamData>(RemoteStreamData::class) {
    /**
     * Decoding always throws IllegalStateException, so this serializer supports encoding
     * RemoteStreamData only.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<RemoteStreamData> {
        error("Should be no chance to deserialize this in application")
    }

}
