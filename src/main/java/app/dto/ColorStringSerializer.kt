package app.dto

import app.color.Color as ArgbColor
import app.color.fromHex
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.theme.Color
@Serializer(forClass = Color::class)
object ColorStringSerializer : KSerializer<Color> {
    override val descriptor: SerialDescriptor = String.serializer().descriptor
    override fun deserialize(decoder: Decoder): Color {
        // The input carries no '#', so one is added before parsing; serialize writes none either.
        return Color.Fixed(ArgbColor.fromHex("#" + decoder.decodeString()))
    }

    override fun serialize(encoder: Encoder, value: Color) {
        // Only Fixed has a one-string form; any other Color throws IllegalArgumentException
        // here.
        require(value is Color.Fixed) { "Themed is not supported by current single string format" }
        // Drop the alpha byte and write the rest as hex
        encoder.encodeString((value.color.argb and 0xFFFFFF).toString(16).padStart(6, '0'))
    }
}
