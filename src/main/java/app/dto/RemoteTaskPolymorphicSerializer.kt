/*
 * Encodes RemoteGarminLogData through the runtime subtype's registered serializer, whereas any
 * attempt to decode JSON into this base type always throws.
 */
package app.dto

import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

object RemoteTaskPolymorphicSerializer: JsonContentPolymorphicSerializer<RemoteGarminLogData>(RemoteGarminLogData::class) {
    override fun selectDeserializer(element: JsonElement) =
        throw IllegalStateException("Should be no chance to deserialize this in application")
}
