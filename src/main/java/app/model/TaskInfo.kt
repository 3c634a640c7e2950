package app.model

import ru.Timestamp2

/**
 * Represents information about a single task.
 */
data class TaskInfo(
    val id: String,
    val name: String,
    val description: String,
    val schedule: String,
    val repeating: Boolean,
    val createdAt: Timestamp2?,
    val updatedAt: Timestamp2?,
)
