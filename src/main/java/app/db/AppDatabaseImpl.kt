/*
 * Opens the app's local store over one SqlDriver. The class builds one query object per table
 * family on that driver, each with the column adapters it needs, and inherits transaction handling
 * from TransacterImpl, so all of them share one transacter. The nested Schema object reports
 * version 18, builds every table at that version in create, and upgrades older databases in
 * migrate. Upgrades run as numbered steps: a step runs when its number lies in the half-open range
 * from the old version to the new one. Caller callbacks run right after the step they name.
 */
package app.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.tasks2.LocalAnswer
import app.tasks2.LocalAnswerQueries
import app.tasks2.LocalCompletion
import app.tasks2.LocalCompletionQueries
import app.tasks2.LocalDatabase
import app.tasks2.LocalGarminDeviceSupport
import app.tasks2.LocalGarminDeviceSupportQueries
import app.tasks2.LocalGarminLogData
import app.tasks2.LocalGarminLogDataQueries
import app.tasks2.LocalGarminQueryEvent
import pk.LocalGarminQueryEventsQueries
import app.tasks2.LocalGarminQueryLog
import app.tasks2.LocalGarminQueryLogQueries
import app.tasks2.LocalGarminRealtimeData
import app.tasks2.LocalGarminRealtimeDataQueries
import app.tasks2.LocalNotification
import app.tasks2.LocalNotificationQueries
import app.tasks2.LocalOptionInsertQuery
import app.tasks2.LocalProject
import app.tasks2.LocalProjectDescriptionQueries
import app.tasks2.LocalQuestion
import app.tasks2.LocalQuestionQueries
import app.tasks2.LocalReminder
import app.tasks2.LocalReminderQueries
import app.tasks2.LocalSectionQueries
import app.tasks2.LocalStreamDataChunk
import app.tasks2.LocalStreamDataChunkQueries
import app.tasks2.LocalTask
import app.tasks2.LocalTaskQueries
import app.tasks2.LocalTaskSchedule
import app.tasks2.LocalTaskScheduleQueries

/**
 * Each adapter parameter is used only here at construction, and several go to more than one query
 * object. localTaskAdapter reaches the LocalCompletion, LocalSection and LocalTask queries, and
 * localQuestionAdapter reaches the LocalQuestion, LocalSection and LocalTask queries. A change to
 * one adapter's types therefore touches several query classes.
 */
class AppDatabaseImpl(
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
) : TransacterImpl(driver), LocalDatabase {
  /**
   * Each property is built eagerly, once per instance, on the same driver. Its declared type, not
   * its name, tells which query class it is; this one is LocalAnswerQueries over the answer
   * adapter.
   */
  override val completion: LocalAnswerQueries = LocalAnswerQueries(driver, localAnswerAdapter)

  /**
   * Gets the task adapter as well as the completion adapter, so its queries can map columns of
   * both row types.
   */
  override val garminQueryLog: LocalCompletionQueries = LocalCompletionQueries(driver,
      localCompletionAdapter, localTaskAdapter)

  override val deviceSupport: LocalGarminDeviceSupportQueries =
      LocalGarminDeviceSupportQueries(driver, localGarminDeviceSupportAdapter)

  override val notification: LocalGarminLogDataQueries = LocalGarminLogDataQueries(driver,
      localGarminLogDataAdapter)

  override val answer: LocalGarminQueryEventsQueries =
      LocalGarminQueryEventsQueries(driver, localGarminQueryEventAdapter)

  override val schema: LocalGarminQueryLogQueries = LocalGarminQueryLogQueries(driver,
      localGarminQueryLogAdapter)

  override val garminRealtimeData: LocalGarminRealtimeDataQueries =
      LocalGarminRealtimeDataQueries(driver, localGarminRealtimeDataAdapter)

  override val garminLogData: LocalNotificationQueries = LocalNotificationQueries(driver,
      localNotificationAdapter)

  /**
   * Built from the driver alone; this query object receives no adapter.
   */
  override val task: LocalOptionInsertQuery = LocalOptionInsertQuery(driver)

  override val question: LocalProjectDescriptionQueries =
      LocalProjectDescriptionQueries(driver, localProjectDescriptionAdapter)

  override val user: LocalQuestionQueries = LocalQuestionQueries(driver, localQuestionAdapter)

  override val garminQueryEvent: LocalReminderQueries = LocalReminderQueries(driver, localReminderAdapter)

  /**
   * Takes three adapters (question, task, answer). The same instances are also handed to the other
   * query objects built in this class.
   */
  override val streamDataChunk: LocalSectionQueries = LocalSectionQueries(driver, localQuestionAdapter,
      localTaskAdapter, localAnswerAdapter)

  override val projectDescription: LocalStreamDataChunkQueries =
      LocalStreamDataChunkQueries(driver, localStreamDataChunkAdapter)

  /**
   * Takes the task, completion and question adapters, the same instances shared with the section
   * and completion query objects above.
   */
  override val reminder: LocalTaskQueries = LocalTaskQueries(driver, localTaskAdapter,
      localCompletionAdapter, localQuestionAdapter)

  override val taskSchedule: LocalTaskScheduleQueries = LocalTaskScheduleQueries(driver,
      localTaskScheduleAdapter)

  /**
   * Stateless singleton. version, create and migrateVersions must stay in step: a database made by
   * create at version 18 must match one that starts at version 1 and runs every numbered step up
   * to 17.
   */
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Raising this value needs a matching new step in migrateVersions. Going to 19, for example,
    // needs an oldVersion <= 18 && newVersion > 18 block, plus the new shape written into create.
    override val version: Long
      get() = 18

    // Builds a fresh database directly at the current version, so no migration step runs for it.
    // Each statement goes through execute with a null identifier and zero bound parameters. Some
    // foreign keys name tables created later in this method; localAnswer, for example, refers to
    // localQuestion and localCompletion.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // No primary key is declared, so the schema allows several rows for the same question and
      // completion pair. Deleting either parent row removes the matching answers through the
      // cascades.
      driver.execute(null,
          """
          |CREATE TABLE localAnswer (
          |question_id TEXT NOT NULL,
          |completion_id TEXT NOT NULL,
          |result TEXT NOT NULL,
          |FOREIGN KEY (question_id) REFERENCES localQuestion(id) ON DELETE CASCADE,
          |FOREIGN KEY (completion_id) REFERENCES localCompletion(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // uploaded defaults to 0, so a new row counts as not uploaded until set. Deleting a task
      // cascades to its completions, and from there to the answers, realtime rows and stream
      // chunks that point at them.
      driver.execute(null,
          """
          |CREATE TABLE localCompletion(
          |  id TEXT NOT NULL PRIMARY KEY,
          |  task_id TEXT NOT NULL,
          |  start_date INTEGER,
          |  completion_date INTEGER,
          |  iteration_id TEXT,
          |  uploaded INTEGER DEFAULT(0),
          |  timezone TEXT,
          |  FOREIGN KEY (task_id) REFERENCES localTask(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE localGarminDeviceSupport (
          |    device_type TEXT NOT NULL PRIMARY KEY,
          |    supported_logging TEXT NOT NULL,
          |    battery_percentage_supported INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE localGarminLogData(
          |  id TEXT NOT NULL PRIMARY KEY,
          |  create_date INTEGER,
          |  create_timezone TEXT,
          |  device_model TEXT,
          |  type TEXT NOT NULL,
          |  start_date INTEGER,
          |  end_date INTEGER,
          |  data_size INTEGER,
          |  data_json TEXT,
          |  uploaded INTEGER DEFAULT(0),
          |  verified INTEGER DEFAULT(0)
          |  )
          """.trimMargin(), 0)
      // Every column is NOT NULL. The two flag columns default to 0 when an insert leaves them
      // out.
      driver.execute(null,
          """
          |CREATE TABLE localGarminQueryEvent(
          |  id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |  create_date INTEGER NOT NULL,
          |  create_timezone TEXT NOT NULL,
          |  device_model TEXT NOT NULL,
          |  query_start_time INTEGER NOT NULL,
          |  query_end_time INTEGER NOT NULL,
          |  data_json TEXT NOT NULL,
          |  is_varify_query INTEGER DEFAULT(0) NOT NULL,
          |  uploaded INTEGER DEFAULT(0) NOT NULL
          |  )
          """.trimMargin(), 0)
      // query_times defaults to 1 and query_verified to 0. Most columns hold the id of one kind of
      // fetched data. The actigraphy, enhanced_bbi, timezone and temperature columns are also
      // added by migration steps 11, 13, 14 and 17.
      driver.execute(null,
          """
          |CREATE TABLE localGarminQueryLog(
          |  id INTEGER PRIMARY KEY AUTOINCREMENT,
          |  create_date INTEGER NOT NULL,
          |  update_date INTEGER DEFAULT NULL,
          |  query_start_time INTEGER NOT NULL,
          |  query_end_time INTEGER NOT NULL,
          |  query_times INTEGER DEFAULT 1 NOT NULL,
          |  query_verified INTEGER DEFAULT 0,
          |  acc_data_id TEXT,
          |  bbi_data_id TEXT,
          |  hr_data_id TEXT,
          |  step_data_id TEXT,
          |  stress_data_id TEXT,
          |  pulseOx_data_id TEXT,
          |  respiration_data_id TEXT,
          |  zerocrossing_data_id TEXT,
          |  actigraphy_data_id TEXT,
          |  actigraphy2_data_id TEXT,
          |  actigraphy3_data_id TEXT,
          |  enhanced_bbi_data_id TEXT,
          |  timezone TEXT DEFAULT NULL,
          |  temperature_data_id TEXT
          |  )
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE localGarminRealtimeData(
          |  id INTEGER PRIMARY KEY AUTOINCREMENT,
          |  create_date INTEGER,
          |  create_timezone TEXT NOT NULL,
          |  task_id TEXT NOT NULL,
          |  device_model TEXT NOT NULL,
          |  type TEXT NOT NULL,
          |  data_json TEXT NOT NULL,
          |  uploaded INTEGER DEFAULT(0),
          |  data_start_time INTEGER NOT NULL,
          |  data_duration INTEGER NOT NULL,
          |  task_complition_id TEXT NOT NULL,
          |  FOREIGN KEY (task_complition_id) REFERENCES localCompletion(id) ON DELETE CASCADE
          |  )
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE localNotification (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  title TEXT NOT NULL,
          |  content TEXT NOT NULL,
          |  created_at INTEGER NOT NULL,
          |  updated_at INTEGER,
          |  viewed_date INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE localOption(
          |  id TEXT NOT NULL PRIMARY KEY ,
          |  content TEXT NOT NULL,
          |  question_id TEXT NOT NULL,
          |  order_index INTEGER,
          |  FOREIGN KEY (question_id) REFERENCES localQuestion(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // The CHECK plus PRIMARY KEY allow at most one row: any insert with an id other than 0
      // fails, and a second insert with id 0 hits the key.
      driver.execute(null,
          """
          |CREATE TABLE localProjectDescription(
          |   id INTEGER NOT NULL PRIMARY KEY CHECK (id = 0),
          |   name TEXT NOT NULL,
          |   description TEXT NOT NULL,
          |   investigator TEXT NOT NULL,
          |   organization TEXT NOT NULL,
          |   contact_description TEXT NOT NULL,
          |   participant_instructions TEXT NOT NULL,
          |   status TEXT,
          |   scheduleConfig TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE localQuestion(
          |  id TEXT NOT NULL PRIMARY KEY,
          |  label TEXT NOT NULL,
          |  description TEXT NOT NULL,
          |  section_id TEXT NOT NULL,
          |  order_index INTEGER NOT NULL,
          |  type TEXT NOT NULL,
          |  required INTEGER,
          |  FOREIGN KEY (section_id) REFERENCES localSection(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE localReminder (
          |  id INTEGER PRIMARY KEY AUTOINCREMENT,
          |  type TEXT NOT NULL,
          |  value TEXT NOT NULL,
          |  task_id TEXT NOT NULL,
          |  FOREIGN KEY (task_id) REFERENCES localTask(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE localSection(
          |  id TEXT NOT NULL PRIMARY KEY,
          |  task_id TEXT NOT NULL,
          |  legend TEXT NOT NULL,
          |  description TEXT NOT NULL,
          |  order_index INTEGER NOT NULL,
          |  FOREIGN KEY (task_id) REFERENCES localTask(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE localStreamDataChunk(
          |  id INTEGER PRIMARY KEY AUTOINCREMENT,
          |  create_date INTEGER,
          |  create_timezone TEXT NOT NULL,
          |  create_timezone_offset INTEGER NOT NULL,
          |  task_id TEXT NOT NULL,
          |  device_model TEXT NOT NULL,
          |  device_serial TEXT,
          |  type TEXT NOT NULL,
          |  data_json TEXT NOT NULL,
          |  uploaded INTEGER DEFAULT(0),
          |  data_start_time INTEGER NOT NULL,
          |  data_duration INTEGER NOT NULL,
          |  task_complition_id TEXT NOT NULL,
          |  FOREIGN KEY (task_complition_id) REFERENCES localCompletion(id) ON DELETE CASCADE
          |  )
          """.trimMargin(), 0)
      // enabled DEFAULT(1) and the nullable later columns match what steps 4, 6, 8 and 10 add to
      // older databases.
      driver.execute(null,
          """
          |CREATE TABLE localTask(
          |  id TEXT NOT NULL PRIMARY KEY,
          |  name TEXT NOT NULL,
          |  description TEXT NOT NULL,
          |  schedule_description TEXT NOT NULL,
          |  schedule_repeat INTEGER NOT NULL,
          |  type TEXT NOT NULL,
          |  task_set_id TEXT,
          |  acc_sampling_rate TEXT,
          |  created_at INTEGER,
          |  updated_at INTEGER,
          |  enabled INTEGER DEFAULT(1),
          |  order_index INTEGER,
          |  color TEXT,
          |  extra_config_json TEXT DEFAULT NULL,
          |  time_limit_seconds INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null,
          """
          |CREATE TABLE localTaskSchedule(
          |  id TEXT NOT NULL PRIMARY KEY,
          |  task_id TEXT NOT NULL,
          |  type TEXT NOT NULL,
          |  inactive INTEGER,
          |  schedule TEXT,
          |  FOREIGN KEY (task_id) REFERENCES localTask(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // Returns only after every CREATE above has executed. If a statement throws, the rest are
      // not run.
      return QueryResult.Unit
    }

    // Fulfils the SqlSchema contract by passing every argument unchanged to migrateWithCallbacks.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = migrateWithCallbacks(driver, oldVersion, newVersion, *callbacks)

    // Migrates step by step up to each callback's version, runs that callback, then finishes the rest.
    public fun migrateWithCallbacks(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // Tracks the version reached so far. The first step range starts at oldVersion, and each one
      // after starts just past the previous callback.
      var lastVersion = oldVersion
      // Only callbacks whose afterVersion lies in [oldVersion, newVersion) are kept, in ascending
      // order. Example: old 3, new 18, callbacks at 5 and 10. First migrateVersions(3, 6) runs,
      // then callback 5, then migrateVersions(6, 11), then callback 10. A callback at 18 or at 2
      // is dropped.
      callbacks.filter { it.afterVersion in oldVersion until newVersion
          }.sortedWith(VersionComparator()).forEach { callback ->
        migrateVersions(driver, lastVersion, callback.afterVersion + 1)
        // Runs against a database on which step afterVersion has already been applied, i.e. at
        // version afterVersion + 1.
        callback.block(driver)
        lastVersion = callback.afterVersion + 1
      }
      // Finishes the tail after the last callback; in the example above this is
      // migrateVersions(11, 18). If oldVersion >= newVersion, nothing runs at all.
      if (lastVersion < newVersion) {
        migrateVersions(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }

    // Applies every schema step whose version lies in [oldVersion, newVersion).
    public fun migrateVersions(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // Step k runs when oldVersion <= k < newVersion. For example, migrateVersions(6, 11) applies
      // steps 6 through 10 in ascending order. This step rebuilds localGarminRealtimeData with the
      // same definition create uses. No rows are copied across before the drop, so the table ends
      // up empty.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null,
            """
            |CREATE TABLE localGarminRealtimeData_new(
            |  id INTEGER PRIMARY KEY AUTOINCREMENT,
            |  create_date INTEGER,
            |  create_timezone TEXT NOT NULL,
            |  task_id TEXT NOT NULL,
            |  device_model TEXT NOT NULL,
            |  type TEXT NOT NULL,
            |  data_json TEXT NOT NULL,
            |  uploaded INTEGER DEFAULT(0),
            |  data_start_time INTEGER NOT NULL,
            |  data_duration INTEGER NOT NULL,
            |  task_complition_id TEXT NOT NULL,
            |  FOREIGN KEY (task_complition_id) REFERENCES localCompletion(id) ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
        // The old table is dropped only after the new one exists. The rename then gives the new
        // table the name the queries use.
        driver.execute(null, "DROP TABLE localGarminRealtimeData", 0)
        driver.execute(null,
            "ALTER TABLE localGarminRealtimeData_new RENAME TO localGarminRealtimeData", 0)
      }
      // ADD COLUMN leaves existing rows NULL in the new columns, since neither column has a
      // default.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, "ALTER TABLE localCompletion ADD COLUMN timezone TEXT", 0)
        driver.execute(null, "ALTER TABLE localTask ADD COLUMN acc_sampling_rate TEXT", 0)
      }
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, "ALTER TABLE localQuestion ADD COLUMN required INTEGER", 0)
        driver.execute(null, "ALTER TABLE localOption ADD COLUMN order_index INTEGER", 0)
      }
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, "ALTER TABLE localTask ADD COLUMN created_at INTEGER", 0)
        driver.execute(null, "ALTER TABLE localTask ADD COLUMN updated_at INTEGER", 0)
      }
      // Same definition as in create, so databases upgraded through this step and freshly created
      // ones have the same table.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null,
            """
            |CREATE TABLE localNotification (
            |  id TEXT NOT NULL PRIMARY KEY,
            |  title TEXT NOT NULL,
            |  content TEXT NOT NULL,
            |  created_at INTEGER NOT NULL,
            |  updated_at INTEGER,
            |  viewed_date INTEGER
            |)
            """.trimMargin(), 0)
      }
      if (oldVersion <= 6 && newVersion > 6) {
        // Existing rows read the constant default, so tasks present before this migration count as enabled
        // (1) rather than NULL.
        driver.execute(null, "ALTER TABLE localTask ADD COLUMN enabled INTEGER DEFAULT (1)", 0)
        driver.execute(null, "ALTER TABLE localTask ADD COLUMN order_index INTEGER", 0)
        driver.execute(null, "ALTER TABLE localTask ADD COLUMN color TEXT", 0)
      }
      // Creates the stream chunk table exactly as create does, including the cascade on
      // task_complition_id.
      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(null,
            """
            |CREATE TABLE localStreamDataChunk(
            |  id INTEGER PRIMARY KEY AUTOINCREMENT,
            |  create_date INTEGER,
            |  create_timezone TEXT NOT NULL,
            |  create_timezone_offset INTEGER NOT NULL,
            |  task_id TEXT NOT NULL,
            |  device_model TEXT NOT NULL,
            |  device_serial TEXT,
            |  type TEXT NOT NULL,
            |  data_json TEXT NOT NULL,
            |  uploaded INTEGER DEFAULT(0),
            |  data_start_time INTEGER NOT NULL,
            |  data_duration INTEGER NOT NULL,
            |  task_complition_id TEXT NOT NULL,
            |  FOREIGN KEY (task_complition_id) REFERENCES localCompletion(id) ON DELETE CASCADE
            |  )
            """.trimMargin(), 0)
      }
      // DEFAULT NULL gives existing and new rows NULL unless a value is written.
      if (oldVersion <= 8 && newVersion > 8) {
        driver.execute(null, "ALTER TABLE localTask ADD COLUMN extra_config_json TEXT DEFAULT NULL",
            0)
      }
      if (oldVersion <= 9 && newVersion > 9) {
        driver.execute(null,
            """
            |CREATE TABLE localReminder (
            |  id INTEGER PRIMARY KEY AUTOINCREMENT,
            |  type TEXT NOT NULL,
            |  value TEXT NOT NULL,
            |  task_id TEXT NOT NULL,
            |  FOREIGN KEY (task_id) REFERENCES localTask(id) ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
      }
      if (oldVersion <= 10 && newVersion > 10) {
        driver.execute(null, "ALTER TABLE localTask ADD COLUMN time_limit_seconds INTEGER", 0)
      }
      // Adds three nullable columns; all earlier rows read NULL in them.
      if (oldVersion <= 11 && newVersion > 11) {
        driver.execute(null, "ALTER TABLE localGarminQueryLog ADD COLUMN actigraphy_data_id TEXT", 0)
        driver.execute(null, "ALTER TABLE localGarminQueryLog ADD COLUMN actigraphy2_data_id TEXT",
            0)
        driver.execute(null, "ALTER TABLE localGarminQueryLog ADD COLUMN actigraphy3_data_id TEXT",
            0)
      }
      // status stays NULL for the single existing project row until it is written.
      if (oldVersion <= 12 && newVersion > 12) {
        driver.execute(null, "ALTER TABLE localProjectDescription ADD COLUMN status TEXT", 0)
      }
      if (oldVersion <= 13 && newVersion > 13) {
        driver.execute(null,
            "ALTER TABLE localGarminQueryLog ADD COLUMN enhanced_bbi_data_id TEXT", 0)
      }
      if (oldVersion <= 14 && newVersion > 14) {
        driver.execute(null,
            "ALTER TABLE localGarminQueryLog ADD COLUMN timezone TEXT DEFAULT NULL", 0)
      }
      // Same definition as in create, so upgraded databases get the same cascade from localTask.
      if (oldVersion <= 15 && newVersion > 15) {
        driver.execute(null,
            """
            |CREATE TABLE localTaskSchedule(
            |  id TEXT NOT NULL PRIMARY KEY,
            |  task_id TEXT NOT NULL,
            |  type TEXT NOT NULL,
            |  inactive INTEGER,
            |  schedule TEXT,
            |  FOREIGN KEY (task_id) REFERENCES localTask(id) ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
      }
      if (oldVersion <= 16 && newVersion > 16) {
        driver.execute(null,
            "ALTER TABLE localProjectDescription ADD COLUMN scheduleConfig TEXT", 0)
      }
      // Last step. A migration to version 18 runs it because newVersion 18 > 17, which brings
      // localGarminQueryLog to the shape create builds.
      if (oldVersion <= 17 && newVersion > 17) {
        driver.execute(null,
            "ALTER TABLE localGarminQueryLog ADD COLUMN temperature_data_id TEXT", 0)
      }
      return QueryResult.Unit
    }

    // Sorts callbacks by afterVersion, ascending. Two callbacks with the same version compare
    // equal. The second then calls migrateVersions(v + 1, v + 1), which runs no step, and then
    // runs its own block.
    class VersionComparator : Comparator<AfterVersion> {
      public override fun compare(o1: AfterVersion, o2: AfterVersion): Int =
          compareValues(o1.afterVersion, o2.afterVersion)
    }
  }
}
