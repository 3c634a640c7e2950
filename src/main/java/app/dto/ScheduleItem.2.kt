package app.dto

import app.color.Color
import app.model.TaskReminder
import app.time.Timestamp2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ScheduleItem {
    abstract val id: String
    abstract val methodId: String
    abstract val type: String
    abstract val scheduleDescription: String?
    abstract val scheduleRepeat: Boolean?
    abstract val content: RemoteTaskContent
    abstract val taskSetParentId: String?
    abstract val createdAt: Timestamp2
    abstract val updatedAt: Timestamp2
    abstract val index: Int?
    abstract val enabled: Boolean?
    abstract val color: Color?
    abstract val reminderList: List<TaskReminder>
    abstract val scheduleList: List<RemoteTaskSchedule>?

    @Serializable
    @SerialName("garmin_device")
    data class GarminDevice(
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String? = null,
        override val scheduleRepeat: Boolean? = false,
        @SerialName("garminDevice")
        override val content: RemoteTaskContent.GarminDevice,
        override val taskSetParentId: String?,
        override val createdAt: Timestamp2,
        override val updatedAt: Timestamp2,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?
    ) : ScheduleItem() {
        // Fixed per subclass; it is a separate value from the serial name "garmin_device".
        override val type: String = "GarminDevice"
    }
}
