package app.dto

import app.graphics.Color
import app.model.TaskReminder
import app.time.Timestamp2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ScheduleItem {
    /**
     * Timer gives only scheduleRepeat a default, so every other key must be present when decoding;
     * nullable ones may be null.
     */
    abstract val id: String
    abstract val methodId: String
    abstract val type: String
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
     * Unlike reminderList, this may be null as well as empty.
     */
    abstract val scheduleList: List<ScheduleEntry>?

    @Serializable
    @SerialName("timer")
    data class Timer(
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String?,
        override val scheduleRepeat: Boolean? = false,
        @SerialName("timer")
        override val content: Content.Timer,
        override val taskSetParentId: String?,
        override val createdAt: Timestamp2,
        override val updatedAt: Timestamp2,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorStringSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<ScheduleEntry>?
    ) : ScheduleItem() {
        // Serialized type tag; not part of equality or toString
        override val type: String = "Timer"
    }

}
