/*
 * Encodes GarminLogData through each runtime subtype's own serializer, while decoding JSON into
 * this base type always throws.
 */
package app.dto

import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

object RemoteMetadataPolymorphicSerializer: JsonContentPolymorphicSerializer<GarminLogData>(GarminLogData::class) {
    override fun selectDeserializer(element: JsonElement) =
        throw IllegalStateException("Should be no chance to deserialize this in application")
}
