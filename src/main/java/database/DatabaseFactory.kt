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
 * Holds one adapter set per table with custom column types. The primary constructor lets callers
 * supply other adapters, and the secondary one supplies the defaults.
 */
class DatabaseFactory(
    private val driver: SqlDriver,
    private val localAnswerAdapter: LocalAnswer.AnswerAdapters,
    private val localCompletionAdapter: LocalCompletion.LocalCompletionAdapters,
    private val localGarminDeviceSupportAdapter: LocalGarminDeviceSupport.GarminDeviceAdapter,
    private val localGarminLogDataAdapter: LocalGarminLogData.LogDataAdapters,
    private val localGarminQueryLogAdapter: LocalGarminQueryLog.Adapters,
    private val localGarminQueryEventAdapter: LocalGarminQueryEvent.QueryEventAdapters,
    private val localGarminRealtimeDataAdapter: LocalGarminRealtimeData.Adapter,
    private val localQuestionAdapter: LocalQuestion.Adapter,
    private val localStreamDataDataAdapter: LocalStreamDataChunk.Adapter,
    private val localTaskAdapter: LocalTask.Adapter,
    private val localNotificationAdapter: LocalNotification.Adapter,
    private val localReminderAdapter: LocalReminder.Adapter,
    private val localProjectDescriptionAdapter: LocalProject.Adapter,
    private val localTaskScheduleAdapter: LocalTaskSchedule.Adapter,
) {
    /**
     * Default wiring. Each adapter's target type must match the generated column type.
     * EnumColumnAdapter stores the enum constant's name, so renaming a constant breaks rows
     * already written. IdColumnAdapter columns are stored as Long. JSON adapters tie stored text
     * to the current shape of their model classes.
     */
    constructor(
        driver: SqlDriver,
    ) : this(
        driver = driver,
        localAnswerAdapter = LocalAnswer.AnswerAdapters(
            bodyAdapter = QuestionnaireBodyAdapter(),
        ),
        localCompletionAdapter = LocalCompletion.LocalCompletionAdapters(
            creationTimeAdapter = IdColumnAdapter(),
            taskAdapter = IdColumnAdapter(),
            sessionIdAdapter = StringValueAdapter(),
        ),
        localGarminDeviceSupportAdapter = LocalGarminDeviceSupport.GarminDeviceAdapter(
            typeAdapter = EnumColumnAdapter(),
            supportedDataTypesAdapter = enumListColumnAdapter(),
        ),
        localGarminLogDataAdapter = LocalGarminLogData.LogDataAdapters(
            timestampAdapter = StringValueAdapter(),
            dataTypesAdapter = EnumColumnAdapter(),
        ),
        localGarminQueryLogAdapter = LocalGarminQueryLog.Adapters(
            creationTimestampAdapter = IdColumnAdapter(),
            timestampAdapter = IdColumnAdapter(),
            requestIdAdapter = StringValueAdapter(),
        ),
        localGarminQueryEventAdapter = LocalGarminQueryEvent.QueryEventAdapters(
            requestIdAdapter = StringValueAdapter(),
        ),
        localGarminRealtimeDataAdapter = LocalGarminRealtimeData.Adapter(
            journalAdapter = StringValueAdapter(),
            eventTypeAdapter = EnumColumnAdapter()
        ),
        localQuestionAdapter = LocalQuestion.Adapter(
            typeAdapter = EnumColumnAdapter(),
        ),
        localStreamDataDataAdapter = LocalStreamDataChunk.Adapter(
            data_Adapter = StringValueAdapter(),
            sensor_Adapter = EnumColumnAdapter(),
        ),
        localTaskAdapter = LocalTask.Adapter(
            typeAdapter = EnumColumnAdapter(),
            rateAdapter = EnumColumnAdapter(),
            scheduledAdapter = IdColumnAdapter(),
            lastUpdateAdapter = IdColumnAdapter(),
            colorAdapter = ColorStringAdapter(),
            extraConfigAdapter = TaskExtraConfigJsonAdapter(),
        ),
        localNotificationAdapter = LocalNotification.Adapter(
            fireTimeAdapter = IdColumnAdapter(),
            dismissTimeAdapter = IdColumnAdapter(),
            lastUpdateAdapter = IdColumnAdapter(),
        ),
        localReminderAdapter = LocalReminder.Adapter(
            typeAdapter = EnumColumnAdapter(),
        ),
        localProjectDescriptionAdapter = LocalProject.Adapter(
            serviceAdapter = EnumColumnAdapter(),
            scheduleAdapter = ProjectScheduleConfigStringAdapter(),
        ),
        localTaskScheduleAdapter = LocalTaskSchedule.Adapter(
            typeAdapter = EnumColumnAdapter(),
            componentsAdapter = ScheduleComponentsStringAdapter(),
        ),
    )

    /**
     * Every call returns a new LocalDatabase over this factory's shared driver and adapter
     * instances.
     */
    fun createDatabase(): LocalDatabase {
        return LocalDatabase(
            driver = driver,
            answerAdapter = localAnswerAdapter,
            completionAdapter = localCompletionAdapter,
            garminDeviceAdapter = localGarminDeviceSupportAdapter,
            garminLogDataAdapters = localGarminLogDataAdapter,
            garminQueryEventAdapters = localGarminQueryEventAdapter,
            garminQueryLogAdapters = localGarminQueryLogAdapter,
            garminRealtimeDataAdapter = localGarminRealtimeDataAdapter,
            notificationAdapter = localNotificationAdapter,
            projectAdapter = localProjectDescriptionAdapter,
            questionAdapter = localQuestionAdapter,
            reminderAdapter = localReminderAdapter,
            streamChunkAdapters = localStreamDataDataAdapter,
            taskAdapter = localTaskAdapter,
            taskScheduleAdapter = localTaskScheduleAdapter,
        )
    }
}
