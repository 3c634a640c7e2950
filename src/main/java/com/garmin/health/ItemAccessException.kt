package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess

/**
 * Thrown to indicate an Item Access failed
 *
 */
open class ItemAccessException(
    /**
     * The resulting [GDIFileAccess.ItemAccessResult]
     */
    val itemAccessResult: GDIFileAccess.ItemAccessResult,
    message: String
) : HealthException(message)
