/*
 * Records a task completion whose instant and time zone default to those at construction.
 */
package app.model

import kotlinx.datetime.TimeZone
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

data class DirectTaskCompletion(
    override val id: String,
    override val taskId: String,
    val iterationId: String? = null,
    override val completionDate: Instant = Clock.System.now(),
    override val timezone: TimeZone = TimeZone.currentSystemDefault(),
) : CompletionRecord, Described {
    /**
     * Description is the iteration id, null when absent.
     */
    override val description: String?
        get() = iterationId
}
