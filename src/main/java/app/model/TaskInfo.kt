package app.model

import kotlinx.datetime.Instant

/**
 * Represents information about a single task.
 */
data class TaskInfo(
    val id: String,
    val name: String,
    val description: String,
    val schedule: String,
    val repeating: Boolean,
    val createdAt: Instant?,
    val updatedAt: Instant?,
)
