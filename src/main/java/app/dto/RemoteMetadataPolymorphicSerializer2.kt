package app.dto

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

object RemoteMetadataPolymorphicSerializer2 : JsonContentPolymorphicSerializer<LocalProjectDescription>(LocalProjectDescription::class) {
    /**
     * Decoding always throws IllegalStateException, so this serializer supports encoding
     * LocalProjectDescription only.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<LocalProjectDescription> {
        error("Should be no chance to deserialize this in application")
    }

}
