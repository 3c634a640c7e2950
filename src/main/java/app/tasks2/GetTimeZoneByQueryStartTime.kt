/*
 * Wraps a single nullable time zone as a one-field immutable result row.
 */
package app.tasks2

import kotlinx.datetime.TimeZone

public data class GetTimeZoneByQueryStartTime(
    val timezone: TimeZone?,
)
