/*
 * Tells apart an update holding only new events from one holding the full event list.
 */
package app.timetravel

import timetravel.TimeTravelEvent

sealed class TimeTravelEventsUpdate {
    data class New(val events: List<TimeTravelEvent>) : TimeTravelEventsUpdate()

    data class All(val events: List<TimeTravelEvent>) : TimeTravelEventsUpdate()
}
