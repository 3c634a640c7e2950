package timetravel

import events.EventType

/**
 * Being a data class, two events with equal fields compare equal.
 */
data class TimeTravelEvent(
    val id: Long,
    val storeName: String,
    val type: EventType,
    val valueType: String,
)
