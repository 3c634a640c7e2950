/*
 * Converts Java UUIDs and data type strings into GDI protobuf builders, and turns a device item
 * reference into a TransferRequest. toItemDescriptor checks the required fields, converts the uid,
 * resolves the data type through resolveDataType and decodes the requested-flags bitmask against
 * the caller's flag table. Every failed check logs a warning or error and returns null for the
 * whole item. The gdxml lookup map is shared across calls and is filled as a side effect, so the
 * order in which items are resolved matters.
 */
package com.garmin.health

import com.garmin.proto.generated.GDIDataTypes
import com.garmin.proto.generated.GDIFileAccess
import java.util.UUID

private val log = org.slf4j.LoggerFactory.getLogger("FT#Protos")

/**
 * Converts a [UUID] to a [GDIDataTypes.UUID.Builder].
 *
 * @receiver The [UUID] to convert.
 * @return A [GDIDataTypes.UUID.Builder] with the [UUID] information.
 */
internal fun UUID.toProtoBuilder(): GDIDataTypes.UUID.Builder {
    return GDIDataTypes.UUID.newBuilder()
        .setLeastSignificant(leastSignificantBits)
        .setMostSignificant(mostSignificantBits)
}

/**
 * Creates a [GDIFileAccess.DataType.Builder] from a GDXML string.
 *
 * @receiver The GDXML string.
 * @return A [GDIFileAccess.DataType.Builder] with the data type information.
 */
internal fun String.toDataTypeBuilder(): GDIFileAccess.DataType.Builder {
    return GDIFileAccess.DataType.newBuilder().apply {
        // Only the exact string "GDXml" selects the full-file format, and no gdxml string is set
        // for it. Any other value is sent as the data type string; resolveDataType maps
        // GDXML_FULL_FILE back to "GDXml".
        if (this@toDataTypeBuilder == "GDXml") {
            // full GDXML payload
            format = GDIFileAccess.DataType.Format.GDXML_FULL_FILE
        } else {
            // built-in GDXML file type
            format = GDIFileAccess.DataType.Format.GDXML_DATA_TYPE
            gdxmlString = this@toDataTypeBuilder
        }
    }
}

/**
 * Returns null unless both halves are present, because proto defaults would otherwise yield a
 * wrong UUID silently. The most significant half is passed first, as the UUID constructor expects.
 */
internal fun GDIDataTypes.UUID.toUuid(): UUID? =
    if (hasLeastSignificant() && hasMostSignificant()) {
        UUID(mostSignificant, leastSignificant)
    } else {
        null
    }

internal fun GDIFileAccess.ItemReference.toItemDescriptor(
    gdxmlLookup: MutableMap<Int, String>,
    flags: List<UUID>?
): TransferRequest? {
    if (
        !hasUid() ||
        !hasDataType() ||
        !hasDataSize()
    ) {
        log.warn("Item is missing fields: " + this)
        return null
    }

    // Because run is inline, this return null exits toItemDescriptor itself, not just the lambda.
    val uid = uid.toUuid() ?: run {
        log.warn("Failed to convert item uid to UUID: " + uid)
        return null
    }

    val type = dataType.resolveDataType(gdxmlLookup) ?: run {
        log.warn("Failed to create data type: " + dataType)
        return null
    }

    // Example: requestedFlags 5 (binary 101) with a three-entry table selects flags[0] and
    // flags[2] and skips flags[1].
    val flagLookup = mutableSetOf<UUID>().also { requested ->
        if (hasRequestedFlags()) {
            if (flags == null) {
                log.warn("Missing flags lookup table: " + requestedFlags)
                return null
            }
            // bit n of the requested flags selects the n-th flag of the lookup table
            flags.forEachIndexed { order, uuid ->
                if (requestedFlags and (1 shl order) == (1 shl order)) {
                    requested.add(uuid)
                }
            }
        } else if (flags != null && flags.isNotEmpty()) {
            log.warn("Expected flags, but device did not provide any")
            return null
        }
    }

    // Absent transactionId and urgency become null instead of proto default values.
    return TransferRequest(
        id = uid,
        dataType = type,
        size = dataSize.toLong(),
        flags = flagLookup,
        creationId = if (hasTransactionId()) transactionId else null,
        urgency = if (hasUrgency()) urgency else null
    )
}

internal fun GDIFileAccess.DataType.resolveDataType(
    lookup: MutableMap<Int, String>
): String? {
    if (!hasFormat()) {
        log.error("Item data type is missing format")
        return null
    }

    return when (format) {
        null -> {
            log.warn("format is null")
            null
        }
        GDIFileAccess.DataType.Format.GDXML_DATA_TYPE -> {
            if (hasGdxmlString()) {
                // When an item carries both a string and a key, the pair is stored. Later items
                // can then send only the key, so the map must be filled before any key-only item
                // is resolved.
                if (hasGdxmlStringKey()) {
                    lookup[gdxmlStringKey] = gdxmlString
                }
                gdxmlString
            } else if (hasGdxmlStringKey()) {
                // A key that no earlier item registered resolves to null, which makes
                // toItemDescriptor drop the item.
                lookup[gdxmlStringKey].also {
                    if (it == null) {
                        log.warn("Missing gdxml string value for key [$gdxmlStringKey]")
                    }
                }
            } else {
                log.error("Item declared GDXML format without gdxml string value")
                null
            }
        }
        GDIFileAccess.DataType.Format.GDXML_FULL_FILE -> "GDXml"
        GDIFileAccess.DataType.Format.SOFTWARE_UPDATE -> {
            log.warn("Reading file with software update path is not supported")
            null
        }
        GDIFileAccess.DataType.Format.SPECIAL_CASE -> {
            if (!hasSpecialCase()) {
                log.error("Item declared special case type without detail")
                null
            } else {
                when (specialCase) {
                    GDIFileAccess.DataType.SpecialCase.COUNTER_BYTE_TEST -> {
                        "CounterByteTest"
                    }

                    null -> null
                }
            }
        }
        GDIFileAccess.DataType.Format.DATA_XFER -> "AD_HOC_XFER"
    }
}
