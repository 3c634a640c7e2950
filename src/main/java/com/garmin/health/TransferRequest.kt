/*
 * Data class, so equals and copy also cover the internal creationId and urgency, both null by
 * default.
 */
package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess
import java.util.UUID

data class TransferRequest(
    val id : UUID,
    val dataType: String,
    val size: Long,
    val flags: Set<UUID>,
    internal val creationId: Int? = null,
    internal val urgency: GDIFileAccess.ItemReference.Urgency? = null,
)
