package app.dto

import app.model.TaskReminder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import qo.a_2
import ru.n_2

@Serializable
sealed class ScheduleItem {

    /**
     * This serial name is the class discriminator that picks this subclass when decoding a
     * ScheduleItem; changing it stops existing payloads from decoding.
     */
    @Serializable
    @SerialName("stopwatch_elnoro_log_data")
    data class StopwatchElnoroLogData(
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String?,
        override val scheduleRepeat: Boolean? = false,
        @SerialName("stopwatchElnoroStream")
        override val content: RemoteTaskContent.ElnoroStreamData,
        override val taskSetParentId: String?,
        override val createdAt: n_2,
        override val updatedAt: n_2,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorStringSerializer::class) override val color: a_2?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?,
    ) : ScheduleItem() {
        /**
         * Fixed for this subclass and separate from the serial name above.
         */
        override val type: String = "ElnoroLogData"
    }
}
