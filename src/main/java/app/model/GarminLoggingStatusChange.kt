/*
 * Pairs each type's task spec variant from before and after a logging status change, in
 * serializable form.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under a fixed SerialName, not this class's own package path.
 */
@Serializable
@SerialName("com.ralvilin.model.GarminLoggingStatusChange")
data class GarminLoggingStatusChange(
    val originStatus: Map<GarminTaskSpec.Types, GarminTaskSpec.SpecVariant>,
    val currentStatus: Map<GarminTaskSpec.Types, GarminTaskSpec.SpecVariant>,
    override val eventType: GarminEventType,
) : TypeProvider
