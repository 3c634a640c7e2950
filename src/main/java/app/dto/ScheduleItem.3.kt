package app.dto

import app.model.TaskReminder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import qo.a_2
import ru.n_2

/**
 * Being sealed lets the serializer find every subtype without registering them in a module.
 */
@Serializable
sealed class ScheduleItem {

    /**
     * Polymorphic JSON marks this subtype with the discriminator "questionnaire". The content
     * field reuses that name as its key.
     */
    @SerialName("questionnaire")
    @Serializable
    data class Questionnaire(
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String?,
        override val scheduleRepeat: Boolean? = false,
        @SerialName("questionnaire")
        override val content: RemoteTaskContent.Questionnaire,
        override val taskSetParentId: String?,
        override val createdAt: n_2,
        override val updatedAt: n_2,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorStringSerializer::class)
        override val color: a_2?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?,
    ) : ScheduleItem() {
        /**
         * Capitalised, unlike the lowercase serial name above, so the two strings cannot stand in
         * for each other.
         */
        override val type: String = "Questionnaire"
    }
}
