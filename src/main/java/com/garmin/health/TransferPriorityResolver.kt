/*
 * Gives each AdHocTransferLatency a band of MessagePriority values from minPriority up to
 * maxPriority, and clamps a requested priority into that band by comparing ranks.
 */
package com.garmin.health

fun AdHocTransferLatency.maxPriority(): MessagePriority {
    return when(this) {
        AdHocTransferLatency.IMMEDIATE -> MessagePriority.IMMEDIATE_MESSAGE
        AdHocTransferLatency.DURING_ACTIVITY,
        AdHocTransferLatency.SOON -> MessagePriority.USER_INITIATED_HIGHEST
        AdHocTransferLatency.STANDARD -> MessagePriority.USER_INITIATED_GENERAL
    }
}

fun AdHocTransferLatency.resolvePriority(requested: MessagePriority?): MessagePriority {
    val minPriority = minPriority()
    // A null request takes the floor; for example, SOON with a request ranked below
    // AUTOMATIC_PREFERRED returns AUTOMATIC_PREFERRED.
    if (requested == null || requested.rank < minPriority.rank) {
        return minPriority
    }

    val maxPriority = maxPriority()
    if (requested.rank > maxPriority.rank) {
        return maxPriority
    }

    // For IMMEDIATE the floor and ceiling are both IMMEDIATE_MESSAGE, so any request there
    // resolves to that rank.
    return requested
}

fun AdHocTransferLatency.minPriority(): MessagePriority {
    return when(this) {
        AdHocTransferLatency.IMMEDIATE -> MessagePriority.IMMEDIATE_MESSAGE
        AdHocTransferLatency.DURING_ACTIVITY -> MessagePriority.USER_INITIATED_GENERAL
        AdHocTransferLatency.SOON -> MessagePriority.AUTOMATIC_PREFERRED
        AdHocTransferLatency.STANDARD -> MessagePriority.AUTOMATIC_ALLOWED
    }
}
