package app.timetravel2

import timetravel.TimeTravelEvent
import debug.DebugNode

/**
 * Pairs a debug node with the time-travel event id it belongs to.
 */
data class TimeTravelEventValue(val eventId: Long, val value: debug.DebugNode): id.TimeTravelEvent
