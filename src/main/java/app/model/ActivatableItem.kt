package app.model

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

/** A completion of a task: finished when it has a completion date. */
sealed interface ActivatableItem {
    val id: String
    val taskId: String
    val completionDate: Instant?
    val timezone: TimeZone

    /** No completion kind of this app is ever switched off. */
    val isDisabled: Boolean
        get() = false

    fun completedAt(): Instant? = completionDate
}

/** A completion finished at once. */
sealed interface CompletionRecord : ActivatableItem {
    override val completionDate: Instant
}

/** A completion that runs from [startDate] until it gets a completion date. */
sealed interface TaskIteration : ActivatableItem {
    val startDate: Instant

    /** The task-set iteration this run belongs to, if any. */
    val iterationId: String?
        get() = null

    fun isActive(): Boolean = completionDate == null
}
