/*
 * Serializable record of one completed task, with its type, time zone and Unix timestamps; JSON
 * that omits the start time decodes with unixTimestampStart set to null.
 */
package app.dto

import kotlinx.serialization.Serializable

/**
{
  "taskId": "my-patient-task",
  "taskType": "questionnaire",
  "timezone": "Europe/London",
  "unixTimestampComplete": 1581108517,
  "unixTimestampStart": 1581108373
}
 */
@Serializable
data class RemoteTaskCompletion(
  val taskId: String,
  val taskType: RemoteTaskType,
  val timezone: String,
  val unixTimestampComplete: Long,
  val unixTimestampStart: Long? = null) {
  companion object
}
