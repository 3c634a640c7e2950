/*
 * Encodes RemoteStreamDataV3 values to JSON through each subclass's own serializer, but never
 * decodes them.
 */
package app.dto

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

object RemoteStreamDataSerializer: JsonContentPolymorphicSerializer<RemoteStreamDataV3>(
    RemoteStreamDataV3::class
) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<RemoteStreamDataV3> {
        // error throws IllegalStateException, so any attempt to decode this type fails.
        error("Should be no chance to deserialize this in application")
    }
}
