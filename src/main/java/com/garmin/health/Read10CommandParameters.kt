/*
 * Bundles a logical block address and a control byte as a raw payload.
 */
package com.garmin.health

/**
 * Data class equality covers both fields; control defaults to zero.
 */
data class Read10CommandParameters(
    val logicalBlockAddress: Int,
    val control: Byte = 0x0,
) : RawPayload()
