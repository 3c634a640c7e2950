/*
 * Builds an enum serializer for ProjectScheduleConfig.Frequency under a fixed serial name, using
 * kotlinx.serialization's internal factory, which these suppressions make reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

// The enum serializer factory is internal to kotlinx.serialization.
object FrequencySerializerFactory : () -> KSerializer<Any> {
    override fun invoke(): KSerializer<Any> {
        // values() supplies the constants; the unchecked cast erases the enum type so the object
        // fits the () -> KSerializer<Any> function type.
        return createSimpleEnumSerializer(
            "com.ralvilin.model.ProjectScheduleConfig.Frequency",
            ProjectScheduleConfig.Frequency.values()
        ) as KSerializer<Any>
    }
}
