/*
 * Task set iteration record whose start date and time zone default to the current moment and
 * system zone when created.
 */
package app.model

import kotlinx.datetime.TimeZone
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

data class TaskSetIteration(
    override val id: String,
    override val taskId: String,
    override val startDate: Instant = Clock.System.now(),
    override val completionDate: Instant? = null,
    override val timezone: TimeZone = TimeZone.currentSystemDefault()
) : TaskIteration
