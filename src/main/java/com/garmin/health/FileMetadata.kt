/*
 * Describes a file moving between phone and device: id, data type, direction, size, optional flag
 * set and string properties. Factory functions fix the direction: create gives PHONE_TO_DEVICE,
 * while createFromFlags and createGdXml give DEVICE_TO_PHONE. withChanges builds a new instance
 * with replaced flags and merged properties. Device path, associated data types and ad hoc latency
 * are all read from the properties map under the internal keys. equals and hashCode cover all six
 * constructor fields, including the mutable size, so changing the size changes both.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import java.util.UUID

/**
 * mutableTotalSize is the only var field, and totalSize simply reads it.
 */
data class FileMetadata(val id: UUID,
                   val dataType: String,
                   val direction: FileTransferDirection,
                   var mutableTotalSize: Long,
                   val flags: Set<UUID>? = null,
                   val properties: Map<String, String> = emptyMap())
{
    companion object {
        const val SOFTWARE_UPDATE_TYPE = "software-update"
        const val GDXML_TYPE = "GDXml"

        /**
         * These keys are internal, so outside callers can only populate them by passing raw
         * strings in properties.
         */
        internal const val PATH_ON_DEVICE_KEY = "PATH_ON_DEVICE_PROPERTY_KEY"
        internal const val ASSOCIATED_DATA_TYPES_KEY = "ASSOCIATED_DATA_TYPES_PROPERTY_KEY"
        internal const val AD_HOC_LATENCY_KEY = "AD_HOC_LATENCY_PROPERTY_KEY"

        /**
         * Files created here carry no flags.
         */
        fun create(fileId: UUID, dataType: String, totalSize: Long, properties: Map<String, String> = emptyMap()): FileMetadata
                = FileMetadata(fileId, dataType, FileTransferDirection.PHONE_TO_DEVICE, totalSize, null, properties)

        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        fun createFromFlags(fileId: UUID, dataType: String, totalSize: Long, flags: Collection<UUID>): FileMetadata
                = FileMetadata(fileId, dataType, FileTransferDirection.DEVICE_TO_PHONE, totalSize, flags.toSet(), emptyMap())

        fun createGdXml(fileId: UUID, totalSize: Long): FileMetadata
                = FileMetadata(fileId, GDXML_TYPE, FileTransferDirection.DEVICE_TO_PHONE, totalSize, null, emptyMap())

        // Associated data types are appended to the existing value; other properties are overwritten.
        fun withChanges(
            metadata: FileMetadata,
            flags: Set<UUID>? = metadata.flags,
            newProperties: Map<String, String>? = null
        ): FileMetadata {
            // Flags are compared with ==, so an equal set counts as unchanged, and the same
            // instance is returned.
            if (metadata.flags == flags && newProperties == null) return metadata
            val properties = if (newProperties == null) {
                metadata.properties
            } else {
                metadata.properties.toMutableMap().apply {
                    for ((key, value) in newProperties) {
                        val existingValue = get(key)
                        put(
                            key, when {
                                // Example: existing "a,b" plus new "c" stores "a,b,c" with no
                                // de-duplication; when the key is absent, the new value is stored
                                // as is.
                                key == ASSOCIATED_DATA_TYPES_KEY && existingValue != null -> "$existingValue,$value"
                                else -> value
                            }
                        )
                    }
                }
            }
            // The copy takes the size as it is at call time.
            return FileMetadata(
                id = metadata.id,
                dataType = metadata.dataType,
                direction = metadata.direction,
                mutableTotalSize = metadata.totalSize,
                flags = flags,
                properties = properties,
            )
        }
    }

    /**
     * Size 0, no flags and no properties.
     */
    constructor(dataType: String, direction: FileTransferDirection) : this(UUID(0,0), dataType, direction, 0L, null, emptyMap())

    // Includes this file's own data type whenever any associated types are listed.
    private val associatedDataTypesSet: Set<String> by lazy {
        // Example: with value "b, ,c" and dataType "a", the split gives "b", " ", "c", the blank
        // entry is dropped after trimming, and the set is {b, c, a}. Computed once on first
        // access.
        properties[ASSOCIATED_DATA_TYPES_KEY]?.split(",")?.let { rawTypes ->
            rawTypes.takeIf { it.isNotEmpty() }?.let { types ->
                HashSet<String>().apply {
                    for (type in types) {
                        val trimmed = type.trim()
                        if (trimmed.isNotEmpty())
                            add(trimmed)
                    }
                    // Adding dataType again is harmless when it is already listed, since this is a
                    // set.
                    add(dataType)
                }
            } ?: emptySet()
        } ?: emptySet()
    }

    /**
     * @property totalSize ([Long]) The total size (in bytes) of the file.
     */
    val totalSize get() = mutableTotalSize

    val devicePath: String? get() = properties[PATH_ON_DEVICE_KEY]

    val associatedDataTypes: Set<String> get() = associatedDataTypesSet

    /**
     * valueOf is case-sensitive, and an unknown name gives null instead of an exception.
     */
    val adHocLatency: AdHocTransferLatency? get() = properties[AD_HOC_LATENCY_KEY]?.let {
        try {
            AdHocTransferLatency.valueOf(it)
        } catch (@Suppress("SwallowedException") e: Exception) {
            null
        }
    }

    /**
     * True even when the stored value fails to parse, in which case adHocLatency is null.
     */
    internal fun hasAdHocLatency(): Boolean = properties.containsKey(AD_HOC_LATENCY_KEY)

    val isSoftwareUpdate: Boolean get() = dataType == SOFTWARE_UPDATE_TYPE

    override fun toString(): String {
        return "FileMetadata(id=$id, dataType=$dataType, direction=$direction, mutableTotalSize=$mutableTotalSize, flags=$flags, properties=$properties)"
    }

    fun toShortString(): String {
        // Leaves out flags and properties.
        return "FileMetadata(id=$id, dataType='$dataType', direction=$direction, totalSize=$mutableTotalSize"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileMetadata) return false
        if (id != other.id) return false
        if (dataType != other.dataType) return false
        if (direction != other.direction) return false
        if (mutableTotalSize != other.mutableTotalSize) return false
        if (flags != other.flags) return false
        if (properties != other.properties) return false

        return true
    }

    /**
     * Each field is folded in with the factor 31, and null flags contribute 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + mutableTotalSize.hashCode()
        result = 31 * result + (flags?.hashCode() ?: 0)
        result = 31 * result + properties.hashCode()
        return result
    }
}
