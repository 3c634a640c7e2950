/*
 * Serializes CronInfo as a plain string: encoding writes its expression, and decoding builds a
 * CronInfo from the decoded text, turning construction failures into serialization errors.
 */
package app.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CronInfoSerializer : KSerializer<CronInfo> {
  /**
   * Reusing the String descriptor makes CronInfo appear as a primitive string to formats.
   */
  override val descriptor: SerialDescriptor = String.serializer().descriptor

  override fun deserialize(decoder: Decoder): CronInfo {
    val raw: String = decoder.decodeString()
    return try {
      CronInfo(raw)
    }
    catch (e: IllegalArgumentException) {
      // The message includes the raw text so a malformed expression can be traced.
      throw SerializationException("error while parse CronInfo: \"${raw}\", ${e.message}")
    }}

  override fun serialize(encoder: Encoder, `value`: CronInfo) {
    encoder.encodeString(value = value.expression)
  }
}
