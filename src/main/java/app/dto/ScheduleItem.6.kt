package app.dto

import app.model.TaskReminder
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import app.model.Color
import app.model.Timestamp2

/**
 * Sealed, so subclasses decode polymorphically; each subclass's SerialName, such as "task_set", is
 * the discriminator value in the JSON.
 */
@Serializable
sealed class ScheduleItem {

    abstract val id: String
    abstract val type: String

    abstract val methodId: String
    /**
     * TaskSet defaults this to false only when the key is absent; an explicit null stays null.
     */
    abstract val scheduleRepeat: Boolean?
    abstract val scheduleDescription: String?

    abstract val taskSetParentId: String?
    abstract val content: RemoteTaskContent
    /**
     * TaskSet gives this no default, so a payload without the key fails to decode.
     */
    abstract val reminderList: List<TaskReminder>
    abstract val scheduleList: List<RemoteTaskSchedule>?
    abstract val index: Int?

    abstract val createdAt: Timestamp2
    abstract val updatedAt: Timestamp2

    abstract val color: Color?
    abstract val enabled: Boolean?

    @Serializable
    @SerialName("task_set")
    data class TaskSet (
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String? = null,
        override val scheduleRepeat: Boolean? = false,

        override val taskSetParentId: String?,
        @SerialName("taskSet")
        override val content: RemoteTaskContent.TaskSet,
        override val createdAt: Timestamp2,
        override val updatedAt: Timestamp2,

        override val index: Int?,
        override val enabled: Boolean?,

        @Serializable(with = ColorSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?,
    ): ScheduleItem() {

        // Declared in the body so it stays out of equals, hashCode, toString and copy.
        override val type: String = "TaskSet"

    }

}
