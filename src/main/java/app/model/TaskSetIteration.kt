package app.model

import app.common.Attachment
import app.common.ClockProvider
import app.common.Timestamp2

/**
 * startDate defaults to the clock reading at construction, not a shared value.
 */
data class TaskSetIteration(
    override val id: String,
    override val taskId: String,
    override val startDate: Timestamp2 = ClockProvider.now(),
    override val completionDate: Timestamp2? = null,
    override val timezone: Attachment = Attachment.DEFAULT
) : TaskIteration
