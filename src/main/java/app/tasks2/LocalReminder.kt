/*
 * Models one reminder tied to a task through task_id.
 */
package app.tasks2

import database.ReminderType

data class LocalReminder(
    val id: Long,
    val type: ReminderType,
    val value_: String,
    val task_id: String
) {
    /**
     * Carries the ColumnAdapter mapping ReminderType values to stored String columns.
     */
    class TypeAdapterHolder(
        val typeAdapter: app.cash.sqldelight.ColumnAdapter<ReminderType, String>)
}
