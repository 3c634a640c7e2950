/*
 * Maps SamplingRate to and from a bare integer in hertz, so the serialized form is the number 25,
 * 50 or 100 and not an enum name.
 */
package app.dto

import app.model.SamplingRate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AccSamplingRateSerializer : KSerializer<SamplingRate> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("AccSamplingRate", PrimitiveKind.INT)

    /**
     * Reads one integer. Any value other than 25, 50 or 100, such as 30, throws
     * SerializationException; it is never rounded to the nearest rate.
     */
    override fun deserialize(decoder: Decoder) = when (val y = decoder.decodeInt()) {
        25 -> SamplingRate._25Hz
        50 -> SamplingRate._50Hz
        100 -> SamplingRate._100Hz
        else -> throw SerializationException("unknown acc sampling rate: $y")
    }

    override fun serialize(encoder: Encoder, value: SamplingRate) {
        // This when has no else branch, so a new SamplingRate constant will not compile until it
        // gets a number here.
        encoder.encodeInt(when (value) {
            SamplingRate._25Hz -> 25
            SamplingRate._50Hz -> 50
            SamplingRate._100Hz -> 100
        })
    }
}
