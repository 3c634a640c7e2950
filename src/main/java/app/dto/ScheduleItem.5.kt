package app.dto

import app.color.Color
import app.model.TaskReminder
import app.time.Timestamp2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ScheduleItem {

    abstract val type: String

    abstract val id: String

    abstract val methodId: String
    abstract val scheduleDescription: String?

    abstract val scheduleRepeat: Boolean?

    abstract val content: Content

    abstract val taskSetParentId: String?

    abstract val createdAt: Timestamp2

    abstract val updatedAt: Timestamp2

    abstract val index: Int?

    abstract val enabled: Boolean?

    abstract val color: Color?

    abstract val reminderList: List<TaskReminder>

    /**
     * Nullable, unlike reminderList, so a missing list stays distinct from an empty one.
     */
    abstract val scheduleList: List<ScheduleEntry>?

    @Serializable
    @SerialName("stopwatch_elnoro_stream")
    data class StopwatchElnoroStream(
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String?,
        override val scheduleRepeat: Boolean? = false,
        // stored under the subtype's own key instead of "content"
        @SerialName("stopwatchElnoroStream")
        override val content: Content.ElnoroStreamData,
        override val taskSetParentId: String?,
        override val createdAt: Timestamp2,
        override val updatedAt: Timestamp2,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<ScheduleEntry>?
    ) : ScheduleItem() {
        // Fixed per subtype rather than passed to the constructor, and it differs from the serial
        // name "stopwatch_elnoro_stream".
        override val type: String = "ElnoroStreamData"

    }

}
