/*
 * Supplies an untyped serializer for the ProjectScheduleConfig.Reference enum, calling the
 * internal kotlinx.serialization factory that the file-level suppressions allow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

// The enum serializer factory is internal to kotlinx.serialization.
object ReferenceSerializerFactory : () -> KSerializer<Any> {
    override fun invoke(): KSerializer<Any> {
        // The serial name is passed explicitly, and the cast to KSerializer<Any> is unchecked,
        // matching the invoke signature.
        return createSimpleEnumSerializer(
            "com.ralvilin.model.ProjectScheduleConfig.Reference",
            ProjectScheduleConfig.Reference.values()
        ) as KSerializer<Any>
    }
}
