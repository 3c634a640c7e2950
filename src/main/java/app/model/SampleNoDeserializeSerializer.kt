package app.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

/**
 * We should never deserialize Sample. This will select a serializer to make it fail
 * in runtime if access by mistake.
 * */
object SampleNoDeserializeSerializer : JsonContentPolymorphicSerializer<Sample>(Sample::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Sample> {
        // error() throws IllegalStateException before reading any field, so every decode through
        // this serializer fails whatever the JSON holds.
        error("Should be no chance to deserialize this in application")
    }
}
