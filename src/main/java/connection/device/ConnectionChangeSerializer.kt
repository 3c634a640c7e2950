/*
 * Turns a single structure with optional DeviceInfo, Connection and Serial fields into an Add or
 * Remove change. Deserialization first reads the whole structure into a surrogate, then picks the
 * variant from which fields are present.
 */
package connection.device

import apimodel.DeviceInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Decodes a [ConnectionChange] from a surrogate structure; encoding is not supported.
 */
object ConnectionChangeSerializer : KSerializer<ConnectionChange> {

    /**
     * Every field defaults to null, so any subset of the three keys decodes here; the variant is
     * chosen afterwards.
     */
    @Serializable
    @SerialName("com.example.movesenseinterface.model.ConnectedDevicesBodySerializer.Surrogate")
    data class Surrogate(
        @SerialName("DeviceInfo") val deviceInfo: DeviceInfo? = null,
        @SerialName("Connection") val connection: Connection? = null,
        @SerialName("Serial") val serial: String? = null
    )

    /**
     * Formats see the surrogate's field layout, which matches what deserialize reads.
     */
    override val descriptor: SerialDescriptor = Surrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ConnectionChange {

        val s = decoder.decodeSerializableValue(Surrogate.serializer())
        return when {
            // Add takes priority: a structure with DeviceInfo, Connection and Serial becomes Add,
            // and its Serial is ignored. DeviceInfo without Connection falls through to the Serial
            // check.
            s.deviceInfo != null && s.connection != null ->
                ConnectionChange.Add(s.deviceInfo, s.connection)
            s.serial != null ->
                ConnectionChange.Remove(s.serial)
            else ->
                throw SerializationException("decode connected device body failed, cannot find target structure")
        }
    }

    override fun serialize(encoder: Encoder, value: ConnectionChange) =
        throw IllegalStateException("not supported")
}
