// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Supplies a Frequency enum serializer that maps entries, in declaration order, to the serialized
 * names daily and weekly.
 */
object FrequencySerializerProvider : Function0<KSerializer<Frequency>> {
  /**
   * Each call builds a new serializer; the null arguments attach no entry or class annotations.
   */
  override fun invoke() =
    createAnnotatedEnumSerializer<Frequency>(
        "com.ralvilin.dto.RemoteProjectScheduleFrequency",
        enumValues<Frequency>(), arrayOf("daily", "weekly"),
        arrayOf(null, null), null)
}
