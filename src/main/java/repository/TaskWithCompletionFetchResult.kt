/*
 * Holds one flat row that pairs a task's own fields with the fields of one completion. Rows that
 * share a taskId are grouped and folded into a single ProjectTask by the extension functions
 * beside it.
 */
package repository

import app.model.SamplingRate
import app.model.TaskExtraConfig
import database.TaskType
import app.theme.Color
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant

/**
 * Only the first six fields are non-null. Every other field may be null, and the mapping code
 * handles each of them.
 */
data class TaskWithCompletionFetchResult(
    val taskId: String,
    val name: String,
    val description: String,
    val scheduleDescription: String,
    val scheduleRepeat: Boolean,
    val type: TaskType,

    val taskSetId: String?,
    val accSamplingRate: SamplingRate?,
    val createdAt: Instant?,
    val updatedAt: Instant?,
    val enabled: Boolean?,
    val orderIndex: Long?,
    val color: Color?,
    val extraConfig: TaskExtraConfig?,
    val timeLimitSeconds: Long?,

    val completionId: String?,
    val _taskId: String?,
    val startDate: Instant?,
    val completionDate: Instant?,
    val iterationId: String?,
    val uploaded: Boolean?,
    val timezone: TimeZone?
)
