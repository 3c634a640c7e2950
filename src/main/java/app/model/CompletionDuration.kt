package app.model

/**
 * Start time and length of one recorded data chunk of a task completion.
 */
data class CompletionDuration(
    val startTime: Long,
    val duration: Long,
)
