/*
 * Immutable flat row holding task text plus one reminder's id, type and value.
 */
package app.tasks2

import database.ReminderType

data class FetchAllReminders(
    val taskId: String,
    val name: String,
    val description: String,
    val id: Long,
    val type: ReminderType,
    val value_: String,
    val task_id: String

)
