/*
 * Models a schedule item as a sealed class whose eight data subclasses share one set of abstract
 * fields and differ in the kind of content they carry. Each subclass is serializable under its own
 * serial name. Each also narrows content to one RemoteTaskContent subtype stored under a
 * subclass-specific key, and fixes a type string that never goes over the wire. The top-level
 * remoteTaskSerializer lambda pairs the same eight classes with their generated serializers by
 * position, so its two arrays must stay aligned.
 */
package app.dto

import app.model.TaskReminder
import app.theme.Color
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class ScheduleItem {
    /**
     * Apart from type and content, every subclass overrides these as plain constructor parameters,
     * so they keep these names when serialized.
     */
    abstract val id: String
    abstract val methodId: String
    abstract val type: String
    /**
     * Nullable in every subclass. Whether the key may be omitted on decode depends on whether that
     * subclass gives it a default.
     */
    abstract val scheduleDescription: String?
    abstract val scheduleRepeat: Boolean?
    abstract val content: RemoteTaskContent
    /**
     * Nullable but without a default in every subclass, so unless the format is configured
     * otherwise, decoding requires the key even though its value may be null.
     */
    abstract val taskSetParentId: String?
    abstract val createdAt: Instant
    /**
     * createdAt and updatedAt are kotlinx.datetime Instants and use that library's default
     * serializer; no subclass overrides it.
     */
    abstract val updatedAt: Instant
    /**
     * index and enabled are nullable without defaults, while color is routed through
     * ColorStringSerializer in every subclass.
     */
    abstract val index: Int?
    abstract val enabled: Boolean?
    abstract val color: Color?
    abstract val reminderList: List<TaskReminder>
    /**
     * reminderList must be present as a list, possibly empty, whereas scheduleList may also be
     * null.
     */
    abstract val scheduleList: List<RemoteTaskSchedule>?

    @Serializable
    @SerialName("garmin_device")
    data class GarminDeviceItem(
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String? = null,
        override val scheduleRepeat: Boolean? = false,
        @SerialName("garminDevice")
        override val content: RemoteTaskContent.GarminDevice,
        override val taskSetParentId: String?,
        override val createdAt: Instant,
        override val updatedAt: Instant,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorStringSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?
    ) : ScheduleItem() {
        // This kind defaults scheduleDescription to null, one of only two kinds that do. With
        // scheduleRepeat defaulting to false as in every subclass, both keys may be omitted when
        // decoding it.
        @Transient override val type: String = "GarminDevice"
    }

    /**
     * The serial name and the content key are both "questionnaire": the first picks the subclass,
     * the second names the field that holds its content.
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
        override val createdAt: Instant,
        override val updatedAt: Instant,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorStringSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?,
    ) : ScheduleItem() {
        /**
         * Here scheduleDescription has no default, so decoding requires it even though it is
         * nullable.
         */
        @Transient override val type: String = "Questionnaire"
    }

    /**
     * Shares its content type and its "stopwatchElnoroStream" content key with
     * StopwatchElnoroStream; only the serial name and the type string tell the two apart.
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
        override val createdAt: Instant,
        override val updatedAt: Instant,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorStringSerializer::class) override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?,
    ) : ScheduleItem() {
        /**
         * Apart from the class itself, this type string is the only member that differs from
         * StopwatchElnoroStream's.
         */
        @Transient override val type: String = "ElnoroLogData"
    }

    /**
     * Same fields and content key as StopwatchElnoroLogData; the serial name
     * "stopwatch_elnoro_stream" selects this class instead.
     */
    @Serializable
    @SerialName("stopwatch_elnoro_stream")
    data class StopwatchElnoroStream(
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String?,
        override val scheduleRepeat: Boolean? = false,
        // stored under the subtype's own key instead of "content"
        @SerialName("stopwatchElnoroStream")
        override val content: RemoteTaskContent.ElnoroStreamData,
        override val taskSetParentId: String?,
        override val createdAt: Instant,
        override val updatedAt: Instant,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorStringSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?
    ) : ScheduleItem() {
        // Fixed per subtype rather than passed to the constructor, and it differs from the serial
        // name "stopwatch_elnoro_stream".
        @Transient override val type: String = "ElnoroStreamData"

    }

    /**
     * Its constructor lists taskSetParentId before content, so its element order differs from the
     * other subclasses. Formats that match fields by name are unaffected, but encoded field order
     * follows this declaration.
     */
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
        override val createdAt: Instant,
        override val updatedAt: Instant,

        override val index: Int?,
        override val enabled: Boolean?,

        @Serializable(with = ColorStringSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?,
    ): ScheduleItem() {

        // Declared in the body so it stays out of equals, hashCode, toString and copy.
        @Transient override val type: String = "TaskSet"

    }

    /**
     * Timer content is read from and written to the "timer" key, which matches the serial name.
     */
    @Serializable
    @SerialName("timer")
    data class Timer(
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String?,
        override val scheduleRepeat: Boolean? = false,
        @SerialName("timer")
        override val content: RemoteTaskContent.Timer,
        override val taskSetParentId: String?,
        override val createdAt: Instant,
        override val updatedAt: Instant,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorStringSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?
    ) : ScheduleItem() {
        // Type tag, kept off the wire (@Transient: "type" is the JSON class discriminator); not
        // part of equality or toString
        @Transient override val type: String = "Timer"
    }

    @Serializable
    @SerialName("todo")
    data class Todo(
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String?,
        override val scheduleRepeat: Boolean? = false,
        @SerialName("todo")
        override val content: RemoteTaskContent.Todo,
        override val taskSetParentId: String?,
        override val createdAt: Instant,
        override val updatedAt: Instant,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorStringSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?
    ) : ScheduleItem() {
        @Transient override val type: String = "Todo"
    }

    /**
     * Carries stream-data content under its own camel-case key, and no other subclass shares that
     * key.
     */
    @Serializable
    @SerialName("stopwatch_garmin_stream")
    data class StopwatchGarminStream(
        override val id: String,
        override val methodId: String,
        override val scheduleDescription: String?,
        override val scheduleRepeat: Boolean? = false,
        @SerialName("stopwatchGarminStream")
        override val content: RemoteTaskContent.GarminStreamData,
        override val taskSetParentId: String?,
        override val createdAt: Instant,
        override val updatedAt: Instant,
        override val index: Int?,
        override val enabled: Boolean?,
        @Serializable(with = ColorStringSerializer::class)
        override val color: Color?,
        override val reminderList: List<TaskReminder>,
        override val scheduleList: List<RemoteTaskSchedule>?
    ) : ScheduleItem() {
        /**
         * Listed third in remoteTaskSerializer's arrays although declared last here. That order
         * only has to match between the two arrays, not the declaration order.
         */
        @Transient override val type: String = "GarminStreamData"
    }
}

// Builds the serializer for the sealed ScheduleItem hierarchy, one entry per subclass.
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
val remoteTaskSerializer: () -> kotlinx.serialization.KSerializer<ScheduleItem> = {
    kotlinx.serialization.SealedClassSerializer(
        "com.ralvilin.dto.RemoteTask",
        ScheduleItem::class,
        arrayOf(
            ScheduleItem.GarminDeviceItem::class,
            ScheduleItem.Questionnaire::class,
            ScheduleItem.StopwatchGarminStream::class,
            ScheduleItem.StopwatchElnoroLogData::class,
            ScheduleItem.StopwatchElnoroStream::class,
            ScheduleItem.TaskSet::class,
            ScheduleItem.Timer::class,
            ScheduleItem.Todo::class
        ),
        arrayOf(
            ScheduleItem.GarminDeviceItem.serializer(),
            ScheduleItem.Questionnaire.serializer(),
            ScheduleItem.StopwatchGarminStream.serializer(),
            ScheduleItem.StopwatchElnoroLogData.serializer(),
            ScheduleItem.StopwatchElnoroStream.serializer(),
            ScheduleItem.TaskSet.serializer(),
            ScheduleItem.Timer.serializer(),
            ScheduleItem.Todo.serializer()
        )
    )
}
