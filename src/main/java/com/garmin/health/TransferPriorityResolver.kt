package com.garmin.health

fun TransferConfig2.maxPriority(): TransferPriority {
    return when(this) {
        TransferConfig2.IMMEDIATE -> TransferPriority.IMMEDIATE_MESSAGE
        TransferConfig2.DURING_ACTIVITY,
        TransferConfig2.SOON -> TransferPriority.USER_INITIATED_HIGHEST
        TransferConfig2.STANDARD -> TransferPriority.USER_INITIATED_GENERAL
    }
}

/**
 * Clamps the requested priority by rank into this config's min..max range; a null request gets the
 * minimum.
 */
fun TransferConfig2.resolvePriority(requested: TransferPriority?): TransferPriority {
    val minPriority = minPriority()
    // The minimum is checked first, so it wins if a config's minimum ranks above its maximum.
    if (requested == null || requested.rank < minPriority.rank) {
        return minPriority
    }

    val maxPriority = maxPriority()
    if (requested.rank > maxPriority.rank) {
        return maxPriority
    }

    return requested
}

fun TransferConfig2.minPriority(): TransferPriority {
    return when(this) {
        TransferConfig2.IMMEDIATE -> TransferPriority.IMMEDIATE_MESSAGE
        TransferConfig2.DURING_ACTIVITY -> TransferPriority.USER_INITIATED_GENERAL
        TransferConfig2.SOON -> TransferPriority.AUTOMATIC_PREFERRED
        TransferConfig2.STANDARD -> TransferPriority.AUTOMATIC_ALLOWED
    }
}
