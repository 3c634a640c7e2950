/*
 * Declares the database entry point: one interface that exposes a query object per property and,
 * through its companion, builds instances and exposes the schema. Both the schema and the instance
 * are produced by DatabaseSupport, keyed by LocalDatabase::class. Callers pass one driver plus a
 * column adapter per table to newInstance, then run statements through the query properties and
 * group them with the inherited Transacter methods.
 */
package app.tasks2

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.db.DatabaseSupport
import pk.LocalGarminQueryEventsQueries

/**
 * Extending Transacter gives callers transaction and transactionWithResult on the database itself,
 * so writes made through several of these properties can be grouped together.
 */
public interface LocalDatabase : Transacter {
  public val schema: LocalGarminQueryLogQueries

  public val garminLogData: LocalNotificationQueries

  public val completion: LocalAnswerQueries

  public val garminQueryEvent: LocalReminderQueries

  public val garminQueryLog: LocalCompletionQueries

  public val garminRealtimeData: LocalGarminRealtimeDataQueries

  public val notification: LocalGarminLogDataQueries

  public val projectDescription: LocalStreamDataChunkQueries

  public val question: LocalProjectDescriptionQueries

  public val taskSchedule: LocalTaskScheduleQueries

  public val deviceSupport: LocalGarminDeviceSupportQueries

  public val reminder: LocalTaskQueries

  public val streamDataChunk: LocalSectionQueries

  public val task: LocalOptionInsertQuery

  public val answer: LocalGarminQueryEventsQueries

  public val user: LocalQuestionQueries

  public companion object DatabaseFactory {
    /**
     * This getter has no backing field, so DatabaseSupport.schemaOf runs on every read of Schema;
     * QueryResult.Value marks a synchronous schema whose create and migrate results are available
     * straight away.
     */
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = DatabaseSupport.schemaOf(LocalDatabase::class)

    /**
     * The adapters are forwarded positionally, in the same order they are declared, and all of
     * them share the single driver.
     */
    public fun newInstance(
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
    ): LocalDatabase = DatabaseSupport.newInstance(
      LocalDatabase::class,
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
}
