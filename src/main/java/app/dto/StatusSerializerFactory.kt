@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Builds the enum serializer for the project status, mapping each entry to its serialized name.
 */
object StatusSerializerFactory : Function0<KSerializer<Any?>> {
    /**
     * Names pair with Status.values() by position, so both must keep the same order and count.
     * entryAnnotations must match that count of four.
     */
    override fun invoke(): KSerializer<Any?> = createAnnotatedEnumSerializer(
        serialName = "com.ralvilin.dto.RemoteMetadata.Project.Status",
        values =
            FetchMetadataResponse.Metadata.ProjectStatus.values(),
        names = arrayOf("draft", "completed", "live", "deleted"),
        entryAnnotations = arrayOfNulls(4),
        classAnnotations = null
    ) as KSerializer<Any?>
}
