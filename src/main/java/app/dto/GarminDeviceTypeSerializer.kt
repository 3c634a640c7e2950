/*
 * Converts DeviceType values to and from bare strings by recasing the enum name, so each device
 * type occupies a single string field.
 */
package app.dto

import app.model.DeviceType
import app.util2.capitalize
import app.util2.decapitalize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Device types travel as their enum names with the first letter lowercased.
@Serializer(forClass = DeviceType::class)
object GarminDeviceTypeSerializer : KSerializer<DeviceType> {
    /**
     * Borrowing the String descriptor makes formats treat this value as a primitive string.
     */
    override val descriptor = String.serializer().descriptor
    override fun deserialize(decoder: Decoder): DeviceType {
        // A string that matches no constant after capitalize makes valueOf throw
        // IllegalArgumentException.
        return DeviceType.valueOf(decoder.decodeString().capitalize())
    }

    override fun serialize(encoder: Encoder, value: DeviceType) {
        encoder.encodeString(value.name.decapitalize())
    }

}
