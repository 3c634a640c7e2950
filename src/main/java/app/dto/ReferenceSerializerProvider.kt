// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Supplies a ReferenceType enum serializer mapping entries, in declaration order, to the
 * serialized names absolute and participant.
 */
object ReferenceSerializerProvider : Function0<KSerializer<ReferenceType>> {
  /**
   * Each call builds a new serializer; the null arguments attach no entry or class annotations.
   */
  override fun invoke() =
    createAnnotatedEnumSerializer<ReferenceType>(
        "com.ralvilin.dto.ReferenceType",
        enumValues<ReferenceType>(), arrayOf("absolute",
        "participant"), arrayOf(null, null), null)
}
