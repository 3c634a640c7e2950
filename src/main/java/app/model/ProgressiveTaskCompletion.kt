/*
 * Task iteration record whose start time and time zone default to the current instant and system
 * zone when it is built.
 */
package app.model

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

/**
 * Two instances built on the defaults differ in startDate even when all other arguments match.
 */
data class ProgressiveTaskCompletion(
    override val id: String,
    override val taskId: String,
    override val iterationId: String? = null,
    override val startDate: Instant = Clock.System.now(),
    override val completionDate: Instant? = null,
    override val timezone: TimeZone = TimeZone.currentSystemDefault()
) : TaskIteration, Described {
    /** Like a direct completion, the iteration id doubles as the description. */
    override val description: String?
        get() = iterationId
}
