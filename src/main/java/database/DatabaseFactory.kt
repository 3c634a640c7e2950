/*
 * Builds the SQLDelight LocalDatabase by pairing one SqlDriver with a set of column-adapter
 * bundles, one per table whose columns hold values SQLite cannot store directly. The secondary
 * constructor fills every bundle with default adapters, and createDatabase passes the driver and
 * all bundles to LocalDatabase.newInstance, so every generated query reads and writes through
 * them. Timestamps become epoch-millisecond integers, time zones become their ID text, enums
 * become constant names, enum lists and config objects become JSON text, and task colors become
 * six hex digits. Stored rows depend on these encodings, so swapping an adapter or renaming an
 * enum constant changes how existing rows decode.
 */
package database

import app.cash.sqldelight.EnumColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import app.tasks2.LocalAnswer
import app.tasks2.LocalCompletion
import app.tasks2.LocalDatabase
import app.tasks2.LocalGarminDeviceSupport
import app.tasks2.LocalGarminLogData
import app.tasks2.LocalGarminQueryEvent
import app.tasks2.LocalGarminQueryLog
import app.tasks2.LocalGarminRealtimeData
import app.tasks2.LocalNotification
import app.tasks2.LocalProject
import app.tasks2.LocalQuestion
import app.tasks2.LocalReminder
import app.tasks2.LocalStreamDataChunk
import app.tasks2.LocalTask
import app.tasks2.LocalTaskSchedule

/**
 * Takes every bundle explicitly so callers can supply their own adapters. Two names differ from
 * newInstance's parameters: localStreamDataDataAdapter feeds localStreamDataChunkAdapter, and
 * localProjectDescriptionAdapter is LocalProject's bundle.
 */
class DatabaseFactory(
    private val driver: SqlDriver,
    private val localAnswerAdapter: LocalAnswer.AnswerAdapters,
    private val localCompletionAdapter: LocalCompletion.LocalCompletionAdapters,
    private val localGarminDeviceSupportAdapter: LocalGarminDeviceSupport.GarminDeviceAdapter,
    private val localGarminLogDataAdapter: LocalGarminLogData.LogDataAdapters,
    private val localGarminQueryLogAdapter: LocalGarminQueryLog.Adapters,
    private val localGarminQueryEventAdapter: LocalGarminQueryEvent.QueryEventAdapters,
    private val localGarminRealtimeDataAdapter: LocalGarminRealtimeData.LocalGarminRealtimeDataAdapters,
    private val localQuestionAdapter: LocalQuestion.LocalQuestionAdapter,
    private val localStreamDataDataAdapter: LocalStreamDataChunk.ColumnAdapters,
    private val localTaskAdapter: LocalTask.LocalTaskAdapters,
    private val localNotificationAdapter: LocalNotification.LocalNotificationAdapters,
    private val localReminderAdapter: LocalReminder.TypeAdapterHolder,
    private val localProjectDescriptionAdapter: LocalProject.LocalProjectAdapters,
    private val localTaskScheduleAdapter: LocalTaskSchedule.ScheduleAdapter,
) {
    /**
     * Default wiring, where each bundle's parameters name the columns it converts, so a new
     * custom-typed column needs a matching adapter here. For example, IdColumnAdapter stores an
     * Instant 1,000 ms after the epoch as 1000. A zone with ID Europe/Paris is stored as that text
     * and read back through TimeZone.of, which throws for an unknown ID. EnumColumnAdapter stores
     * a constant's name, and enumListColumnAdapter wraps those names in a JSON array.
     * ColorStringAdapter accepts only fixed colors, so writing a task with any other color throws.
     */
    constructor(
        driver: SqlDriver,
    ) : this(
        driver = driver,
        localAnswerAdapter = LocalAnswer.AnswerAdapters(
            resultAdapter = QuestionnaireBodyAdapter(),
        ),
        localCompletionAdapter = LocalCompletion.LocalCompletionAdapters(
            startDateAdapter = IdColumnAdapter(),
            completionDateAdapter = IdColumnAdapter(),
            timezoneAdapter = StringValueAdapter(),
        ),
        localGarminDeviceSupportAdapter = LocalGarminDeviceSupport.GarminDeviceAdapter(
            deviceTypeAdapter = EnumColumnAdapter(),
            supportedLoggingAdapter = enumListColumnAdapter(),
        ),
        localGarminLogDataAdapter = LocalGarminLogData.LogDataAdapters(
            createTimezoneAdapter = StringValueAdapter(),
            typeAdapter = EnumColumnAdapter(),
        ),
        localGarminQueryLogAdapter = LocalGarminQueryLog.Adapters(
            create_dateAdapter = IdColumnAdapter(),
            update_dateAdapter = IdColumnAdapter(),
            timezoneAdapter = StringValueAdapter(),
        ),
        localGarminQueryEventAdapter = LocalGarminQueryEvent.QueryEventAdapters(
            createTimezoneAdapter = StringValueAdapter(),
        ),
        localGarminRealtimeDataAdapter = LocalGarminRealtimeData.LocalGarminRealtimeDataAdapters(
            createTimezoneAdapter = StringValueAdapter(),
            typeAdapter = EnumColumnAdapter()
        ),
        localQuestionAdapter = LocalQuestion.LocalQuestionAdapter(
            typeAdapter = EnumColumnAdapter(),
        ),
        localStreamDataDataAdapter = LocalStreamDataChunk.ColumnAdapters(
            create_timezoneAdapter = StringValueAdapter(),
            typeAdapter = EnumColumnAdapter(),
        ),
        localTaskAdapter = LocalTask.LocalTaskAdapters(
            typeAdapter = EnumColumnAdapter(),
            accSamplingRateAdapter = EnumColumnAdapter(),
            createdAtAdapter = IdColumnAdapter(),
            updatedAtAdapter = IdColumnAdapter(),
            colorAdapter = ColorStringAdapter(),
            extraConfigJsonAdapter = TaskExtraConfigJsonAdapter(),
        ),
        localNotificationAdapter = LocalNotification.LocalNotificationAdapters(
            created_atAdapter = IdColumnAdapter(),
            updated_atAdapter = IdColumnAdapter(),
            viewed_dateAdapter = IdColumnAdapter(),
        ),
        localReminderAdapter = LocalReminder.TypeAdapterHolder(
            typeAdapter = EnumColumnAdapter(),
        ),
        localProjectDescriptionAdapter = LocalProject.LocalProjectAdapters(
            statusAdapter = EnumColumnAdapter(),
            scheduleConfigAdapter = ProjectScheduleConfigStringAdapter(),
        ),
        localTaskScheduleAdapter = LocalTaskSchedule.ScheduleAdapter(
            typeAdapter = EnumColumnAdapter(),
            scheduleAdapter = ScheduleComponentsStringAdapter(),
        ),
    )

    /**
     * Each call returns a new LocalDatabase, but all of them share this driver and the same
     * adapter instances; the adapters shown keep no state between calls.
     */
    fun createDatabase(): LocalDatabase {
        // Arguments are matched by name, so their order need not follow the constructor's.
        return LocalDatabase.newInstance(
            driver = driver,
            localAnswerAdapter = localAnswerAdapter,
            localCompletionAdapter = localCompletionAdapter,
            localGarminDeviceSupportAdapter = localGarminDeviceSupportAdapter,
            localGarminLogDataAdapter = localGarminLogDataAdapter,
            localGarminQueryEventAdapter = localGarminQueryEventAdapter,
            localGarminQueryLogAdapter = localGarminQueryLogAdapter,
            localGarminRealtimeDataAdapter = localGarminRealtimeDataAdapter,
            localNotificationAdapter = localNotificationAdapter,
            localProjectDescriptionAdapter = localProjectDescriptionAdapter,
            localQuestionAdapter = localQuestionAdapter,
            localReminderAdapter = localReminderAdapter,
            localStreamDataChunkAdapter = localStreamDataDataAdapter,
            localTaskAdapter = localTaskAdapter,
            localTaskScheduleAdapter = localTaskScheduleAdapter,
        )
    }
}
