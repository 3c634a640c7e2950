/*
 * The file-level suppressions let this object call the library's internal enum serializer factory.
 * invoke returns that serializer cast to KSerializer<Any>.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

// Builds the enum serializer for GenericFileType
object GenericFileTypeSerializerInit: () -> KSerializer<Any> {
  override fun invoke() = createSimpleEnumSerializer("com.ralvilin.model.GenericFileType", GenericFileType.values()) as KSerializer<Any>
}
