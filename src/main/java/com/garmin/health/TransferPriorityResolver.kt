package com.garmin.health

fun TransferConfig2.maxPriority(): MessagePriority {
    return when(this) {
        TransferConfig2.IMMEDIATE -> MessagePriority.IMMEDIATE_MESSAGE
        TransferConfig2.DURING_ACTIVITY,
        TransferConfig2.SOON -> MessagePriority.USER_INITIATED_HIGHEST
        TransferConfig2.STANDARD -> MessagePriority.USER_INITIATED_GENERAL
    }
}

/**
 * Clamps the requested priority by rank into this config's min..max range; a null request gets the
 * minimum.
 */
fun TransferConfig2.resolvePriority(requested: MessagePriority?): MessagePriority {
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

fun TransferConfig2.minPriority(): MessagePriority {
    return when(this) {
        TransferConfig2.IMMEDIATE -> MessagePriority.IMMEDIATE_MESSAGE
        TransferConfig2.DURING_ACTIVITY -> MessagePriority.USER_INITIATED_GENERAL
        TransferConfig2.SOON -> MessagePriority.AUTOMATIC_PREFERRED
        TransferConfig2.STANDARD -> MessagePriority.AUTOMATIC_ALLOWED
    }
}
