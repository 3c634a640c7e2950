/*
 * The LocalDatabase companion gets its schema from schemaOf and its database object from
 * newInstance. Both resolve straight to AppDatabaseImpl, and nothing here keeps state beyond the
 * driver and adapters the caller passes in.
 */
package app.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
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
import kotlin.reflect.KClass

/**
 * Links the LocalDatabase interface to its implementation, AppDatabaseImpl, for the companion in
 * LocalDatabase: the schema and a new database over a driver. The adapters come in the same order
 * as AppDatabaseImpl's constructor takes them.
 */
object DatabaseSupport {

    /**
     * Hands back AppDatabaseImpl.Schema itself. Its QueryResult.Value result type marks a schema
     * whose create and migrate calls run synchronously on the driver.
     */
    fun schemaOf(type: KClass<LocalDatabase>): SqlSchema<QueryResult.Value<Unit>> =
        AppDatabaseImpl.Schema

    /**
     * Each call builds a new AppDatabaseImpl over the given driver. The adapters are passed by
     * position, so a new table adapter has to be added both here and in the constructor call, at
     * the same place. localProjectDescriptionAdapter fills the slot for LocalProject's adapters.
     */
    fun newInstance(
        type: KClass<LocalDatabase>,
        driver: SqlDriver,
        localAnswerAdapter: LocalAnswer.AnswerAdapters,
        localCompletionAdapter: LocalCompletion.LocalCompletionAdapters,
        localGarminDeviceSupportAdapter: LocalGarminDeviceSupport.GarminDeviceAdapter,
        localGarminLogDataAdapter: LocalGarminLogData.LogDataAdapters,
        localGarminQueryEventAdapter: LocalGarminQueryEvent.QueryEventAdapters,
        localGarminQueryLogAdapter: LocalGarminQueryLog.Adapters,
        localGarminRealtimeDataAdapter: LocalGarminRealtimeData.LocalGarminRealtimeDataAdapters,
        localNotificationAdapter: LocalNotification.LocalNotificationAdapters,
        localProjectDescriptionAdapter: LocalProject.LocalProjectAdapters,
        localQuestionAdapter: LocalQuestion.LocalQuestionAdapter,
        localReminderAdapter: LocalReminder.TypeAdapterHolder,
        localStreamDataChunkAdapter: LocalStreamDataChunk.ColumnAdapters,
        localTaskAdapter: LocalTask.LocalTaskAdapters,
        localTaskScheduleAdapter: LocalTaskSchedule.ScheduleAdapter,
    ): LocalDatabase = AppDatabaseImpl(
        driver,
        localAnswerAdapter,
        localCompletionAdapter,
        localGarminDeviceSupportAdapter,
        localGarminLogDataAdapter,
        localGarminQueryEventAdapter,
        localGarminQueryLogAdapter,
        localGarminRealtimeDataAdapter,
        localNotificationAdapter,
        localProjectDescriptionAdapter,
        localQuestionAdapter,
        localReminderAdapter,
        localStreamDataChunkAdapter,
        localTaskAdapter,
        localTaskScheduleAdapter,
    )
}
