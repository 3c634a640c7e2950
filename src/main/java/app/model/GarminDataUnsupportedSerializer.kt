/*
 * Fails every attempt to decode the sealed data type from JSON, because selectDeserializer calls
 * error() and throws IllegalStateException for any element.
 */
package app.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

object GarminDataUnsupportedSerializer : JsonContentPolymorphicSerializer<GarminData>(GarminData::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<GarminData> {
        error("Should be no chance to deserialize this in application")
    }
}
