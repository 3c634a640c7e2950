/*
 * Task kinds carried as JSON strings; decoding matches the exact @SerialName text, and an unlisted
 * string fails by default.
 */
package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RemoteTaskType {
    @SerialName("garminDevice")
    GARMIN_DEVICE,

    @SerialName("questionnaire")
    QUESTIONNAIRE,

    @SerialName("timer")
    TIMER,

    /**
     * Wire names mix snake_case and camelCase, so each must match letter for letter.
     */
    @SerialName("stopwatch_garmin_stream")
    STOPWATCH_GARMIN_STREAM,

    @SerialName("stopwatch_elnoro_stream")
    STOPWATCH_ELNORO_STREAM,

    @SerialName("stopwatch_elnoro_log_data")
    STOPWATCH_ELNORO_LOG_DATA,

    @SerialName("todo")
    TODO,

    @SerialName("taskSet")
    TASK_SET
}
