/*
 * Schedule record for the task named by taskId, with typed timing components and an inactive flag.
 */
package app.dto

import kotlinx.serialization.Serializable

@Serializable
data class RemoteTaskSchedule(
    val id: String,
    val taskId: String,
    val type: RemoteTaskScheduleType,
    val schedule: RemoteScheduleComponents,
    val inactive: Boolean
)
