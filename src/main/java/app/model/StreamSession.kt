package app.model

/**
 * A task that records while it runs: its in-progress notification and optional time limit.
 * Its completions are the recording runs.
 */
sealed interface StreamSession : ProjectTask {
    val notificationId: String
    val inProgressLabel: String
    val timeLimitSeconds: Long?

    /** The text under the in-progress label of the notification: the task's name. */
    val taskType: String
        get() = name
}

/** A recording task of the Elnoro sensor, with the streams it subscribes to. */
sealed interface StreamTask : StreamSession {
    val config: TaskExtraConfig.ElnoroStreamConfig

    fun isEnabled(): Boolean = enabled
}
