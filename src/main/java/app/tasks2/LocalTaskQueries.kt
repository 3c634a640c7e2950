/*
 * Provides the database layer for locally stored tasks, their completions, sections and questions
 * on top of a SQLDelight driver. Each read comes as a pair of methods. A generic overload reads
 * cursor columns by position and decodes them with the shared adapters. A typed overload forwards
 * to it and wraps each row in a row class. Parameterised reads go through private inner Query
 * subclasses that register listeners on the tables their SQL reads and bind their arguments when
 * executed. Writes run through the driver and then call notifyQueries, so listening queries
 * re-run. Every reader depends on table column order matching the cursor indexes it uses.
 */
package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.model.SamplingRate
import app.model.TaskExtraConfig
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant
import app.theme.Color
import database.TaskType
import database.ItemType

/**
 * The three adapter groups are the only custom value encoders these queries use. localTaskAdapter
 * and localCompletionAdapter are internal so that code in the same module can reuse them.
 * localQuestionAdapter is private and is read only by getFullTask. The driver comes from
 * TransacterImpl, which also supplies transaction and notifyQueries.
 */
class LocalTaskQueries(
  driver: SqlDriver,
  internal val localTaskAdapter: LocalTask.LocalTaskAdapters,
  internal val localCompletionAdapter: LocalCompletion.LocalCompletionAdapters,
  private val localQuestionAdapter: LocalQuestion.LocalQuestionAdapter
) : TransacterImpl(driver) {

  /**
   * Empties all seven local tables. It does not touch the Task, _Slug and Completion tables that
   * summaryOfTasksBySlug and taskIdsNeededForUpdate read.
   */
  public fun deleteAllTables() {
    // The deletes share one transaction, so if one fails the others roll back and no table is left
    // half cleared.
    transaction {
      // The leading integer is the statement identifier the driver uses to cache each prepared
      // statement, so each distinct SQL text keeps its own value.
      driver.execute(1869042646, """DELETE FROM localTask""", 0)
      driver.execute(1869042647, """DELETE FROM localCompletion""", 0)
      driver.execute(1869042648, """DELETE FROM localSection""", 0)
      driver.execute(1869042649, """DELETE FROM localQuestion""", 0)
      driver.execute(1869042650, """DELETE FROM localOption""", 0)
      driver.execute(1869042651, """DELETE FROM localProjectDescription""", 0)
      driver.execute(1869042652, """DELETE FROM localAnswer""", 0)
    }
    // Notification runs after the transaction block returns. Every query listening on any of the
    // seven tables, including isProjectTasksInitialized, is told to re-run once, with all tables
    // named in one call.
    notifyQueries(-1200288411) { emit ->
      emit("localAnswer")
      emit("localCompletion")
      emit("localOption")
      emit("localProjectDescription")
      emit("localQuestion")
      emit("localSection")
      emit("localTask")
    }
  }

  /**
   * Inner join: a task with no completion row is left out, and a task with several completions
   * appears once per completion. Indexes 0 to 14 are the localTask columns in table order and 15
   * to 21 are the localCompletion columns, so adding or reordering a localTask column shifts every
   * completion index here and in the other joined readers. Columns 0 to 5, 15 and 16 are NOT NULL in
   * the schema and are read with !!.
   */
  public fun <T : Any> fetchAllTaskCompletions(mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type: TaskType,
    task_set_id: String?,
    acc_sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    enabled: Boolean?,
    order_index: Long?,
    color: Color?,
    extra_config_json: TaskExtraConfig?,
    time_limit_seconds: Long?,
    id_: String,
    task_id: String,
    start_date: Instant?,
    completion_date: Instant?,
    iteration_id: String?,
    uploaded: Boolean?,
    timezone: TimeZone?
  ) -> T): Query<T> = Query(-1694459842, arrayOf("localTask", "localCompletion"), driver,
      "LocalTask.sq", "fetchAllTaskCompletions", """
  |SELECT localTask.*, localCompletion.* FROM localTask
  |INNER JOIN localCompletion ON localTask.id = localCompletion.task_id
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getLong(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getLong(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.timezoneAdapter.decode(it) }
    )
  }

  /**
   * Wraps each row in FetchAllTaskCompletions, passing the 22 values in mapper order.
   */
  public fun fetchAllTaskCompletions(): Query<FetchAllTaskCompletions> = fetchAllTaskCompletions {
      // Because the join is inner, task_id always equals id in these rows. id_ is the completion's
      // own id.
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded, timezone ->
    FetchAllTaskCompletions(
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded,
      timezone
    )
  }

  /**
   * Uses a left join, so columns 15 to 21 may be NULL and are read without !!. A task with no
   * completion still gives one row, with every completion field null, and a task with three
   * completions gives three rows. The SQL depends on whether task_set_id is null, so
   * FetchSubTasksQuery builds it at execution time.
   */
  public fun <T : Any> fetchSubTasks(task_set_id: String?, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type: TaskType,
    task_set_id: String?,
    acc_sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    enabled: Boolean?,
    order_index: Long?,
    color: Color?,
    extra_config_json: TaskExtraConfig?,
    time_limit_seconds: Long?,
    id_: String?,
    task_id: String?,
    start_date: Instant?,
    completion_date: Instant?,
    iteration_id: String?,
    uploaded: Boolean?,
    timezone: TimeZone?
  ) -> T): Query<T> = FetchSubTasksQuery(task_set_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getLong(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getLong(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.timezoneAdapter.decode(it) }
    )
  }

  /**
   * Passing null selects the same rows as fetchTaskList, since FetchSubTasksQuery then compares
   * with IS NULL.
   */
  public fun fetchSubTasks(task_set_id: String?): Query<FetchSubTasks> = fetchSubTasks(task_set_id) {
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded, timezone ->
    FetchSubTasks(
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded,
      timezone
    )
  }

  /**
   * Selects only top-level tasks, those whose task_set_id is NULL. The left join keeps tasks that
   * have no completion, with null completion fields. The SQL has no parameters, so a plain Query
   * with fixed text and both table names for listening is enough.
   */
  public fun <T : Any> fetchTaskList(mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type: TaskType,
    task_set_id: String?,
    acc_sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    enabled: Boolean?,
    order_index: Long?,
    color: Color?,
    extra_config_json: TaskExtraConfig?,
    time_limit_seconds: Long?,
    id_: String?,
    task_id: String?,
    start_date: Instant?,
    completion_date: Instant?,
    iteration_id: String?,
    uploaded: Boolean?,
    timezone: TimeZone?
  ) -> T): Query<T> = Query(372496080, arrayOf("localTask", "localCompletion"), driver,
      "LocalTask.sq", "fetchTaskList", """
  |SELECT localTask.*, localCompletion.* FROM localTask
  |LEFT JOIN localCompletion ON localTask.id = localCompletion.task_id
  |WHERE localTask.task_set_id IS NULL
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getLong(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getLong(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.timezoneAdapter.decode(it) }
    )
  }

  /**
   * The row class has the same 22 fields in the same order as FetchSubTasks and the other
   * left-join readers. Only the wrapper type differs.
   */
  public fun fetchTaskList(): Query<FetchTaskList> = fetchTaskList {
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded, timezone ->
    FetchTaskList(
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded,
      timezone
    )
  }

  /**
   * Both joins are inner joins: a task with no section, or a section with no question, gives no
   * row. There is no task filter, so every task, section and question combination is returned.
   * Columns 0 to 14 are the localTask columns, 15 to 19 the localSection columns and 20 to 26 the
   * localQuestion columns, each in table order.
   */
  public fun <T : Any> getFullTask(mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type: TaskType,
    task_set_id: String?,
    acc_sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    enabled: Boolean?,
    order_index: Long?,
    color: Color?,
    extra_config_json: TaskExtraConfig?,
    time_limit_seconds: Long?,
    id_: String,
    task_id: String,
    legend: String,
    description_: String,
    order_index_: Long,
    id__: String,
    label: String,
    description__: String,
    section_id: String,
    order_index__: Long,
    type_: ItemType,
    required: Boolean?
  ) -> T): Query<T> = Query(1638781213, arrayOf("localTask", "localSection", "localQuestion"), driver,
      "LocalTask.sq", "getFullTask", """
  |SELECT * FROM localTask
  |INNER JOIN localSection ON localTask.id = localSection.task_id
  |INNER JOIN localQuestion ON localSection.id = localQuestion.section_id
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getLong(19)!!,
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      cursor.getString(23)!!,
      cursor.getLong(24)!!,
      localQuestionAdapter.typeAdapter.decode(cursor.getString(25)!!),
      cursor.getBoolean(26)
    )
  }

  /**
   * The underscore suffixes tell the joined tables apart. id_, description_ and order_index_
   * belong to the section. id__, description__, order_index__ and type_ belong to the question.
   * required is the only question field read without !!, because it may be NULL.
   */
  public fun getFullTask(): Query<GetFullTask> = getFullTask {
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      legend,
      description_,
      order_index_,
      id__,
      label,
      description__,
      section_id,
      order_index__,
      type_,
      required ->
    GetFullTask(
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      legend,
      description_,
      order_index_,
      id__,
      label,
      description__,
      section_id,
      order_index__,
      type_,
      required
    )
  }

  /**
   * The argument is encoded with the same typeAdapter used when tasks are inserted, so the WHERE
   * compares stored text with stored text. Matching tasks appear once per completion, or once with
   * null completion fields if they have none.
   */
  public fun <T : Any> getTaskListByTaskType(type: TaskType, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type: TaskType,
    task_set_id: String?,
    acc_sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    enabled: Boolean?,
    order_index: Long?,
    color: Color?,
    extra_config_json: TaskExtraConfig?,
    time_limit_seconds: Long?,
    id_: String?,
    task_id: String?,
    start_date: Instant?,
    completion_date: Instant?,
    iteration_id: String?,
    uploaded: Boolean?,
    timezone: TimeZone?
  ) -> T): Query<T> = GetTaskListByTaskTypeQuery(type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getLong(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getLong(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.timezoneAdapter.decode(it) }
    )
  }

  /**
   * Inside the lambda, type is the decoded value of each row, which hides the function argument of
   * the same name.
   */
  public fun getTaskListByTaskType(type: TaskType): Query<GetTaskListByTaskType> =
      getTaskListByTaskType(type) {
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded, timezone ->
    GetTaskListByTaskType(
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded,
      timezone
    )
  }

  /**
   * COUNT always returns exactly one row, 0 when nothing matches, so the !! cannot fail. A task
   * whose enabled is NULL is not counted here. getLocalTaskList treats the same task as enabled.
   */
  public fun countEnabledTaskByTaskType(type: TaskType): Query<Long> =
      CountEnabledTaskByTaskTypeQuery(type) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Counts enabled tasks whose type is any member of the collection. With [A, A, B], three
   * placeholders are bound, yet each matching task counts once, because IN only tests membership.
   */
  public fun countEnabledTaskByTaskTypeList(type: Collection<TaskType>): Query<Long> =
      CountEnabledTaskByTaskTypeListQuery(type) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Although the SQL uses a left join, its WHERE requires a non-null start_date, so tasks without
   * completions never appear. Each completion that has started but has no completion_date gives
   * its own row. A task with two open completions therefore appears twice.
   */
  public fun <T : Any> getInProgressTaskListByTaskType(type: TaskType, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type: TaskType,
    task_set_id: String?,
    acc_sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    enabled: Boolean?,
    order_index: Long?,
    color: Color?,
    extra_config_json: TaskExtraConfig?,
    time_limit_seconds: Long?,
    id_: String?,
    task_id: String?,
    start_date: Instant?,
    completion_date: Instant?,
    iteration_id: String?,
    uploaded: Boolean?,
    timezone: TimeZone?
  ) -> T): Query<T> = GetInProgressTaskListByTaskTypeQuery(type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getLong(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getLong(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.timezoneAdapter.decode(it) }
    )
  }

  /**
   * Each row is wrapped in GetInProgressTaskListByTaskType. The field order is the same as in the
   * other left-join readers.
   */
  public fun getInProgressTaskListByTaskType(type: TaskType):
      Query<GetInProgressTaskListByTaskType> = getInProgressTaskListByTaskType(type) {
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded, timezone ->
    GetInProgressTaskListByTaskType(
      id,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id_,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded,
      timezone
    )
  }

  /**
   * Returns ids of tasks with enabled exactly 1 that either repeat or have no completion row yet.
   * A non-repeating task with one completion drops out. A repeating task stays however many
   * completions it has. A NULL enabled fails the = 1 test, so such tasks are left out. The query
   * listens on localCompletion too, because inserting a completion can remove a task from the
   * result.
   */
  public fun getReminderEnabledTaskIds(): Query<String> = Query(976004653,
      arrayOf("localTask", "localCompletion"), driver, "LocalTask.sq", "getReminderEnabledTaskIds", """
  |SELECT id FROM localTask
  |WHERE enabled = 1 AND (
  |    schedule_repeat = 1 OR
  |    0 = (SELECT EXISTS (SELECT 1 FROM localCompletion WHERE task_id = localTask.id))
  |)
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Because of the left join, one id can give several rows, one per completion. If the task has no
   * completion, it gives one row with null completion fields. An unknown id gives no rows.
   */
  public fun <T : Any> getTaskById(id: String, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type: TaskType,
    task_set_id: String?,
    acc_sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    enabled: Boolean?,
    order_index: Long?,
    color: Color?,
    extra_config_json: TaskExtraConfig?,
    time_limit_seconds: Long?,
    id_: String?,
    task_id: String?,
    start_date: Instant?,
    completion_date: Instant?,
    iteration_id: String?,
    uploaded: Boolean?,
    timezone: TimeZone?
  ) -> T): Query<T> = GetTaskByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getLong(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getLong(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.timezoneAdapter.decode(it) }
    )
  }

  /**
   * The lambda names the task id id_ and the completion id id__, so neither hides the function's
   * id argument.
   */
  public fun getTaskById(id: String): Query<GetTaskById> = getTaskById(id) {
      id_,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id__,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded, timezone ->
    GetTaskById(
      id_,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds,
      id__,
      task_id,
      start_date,
      completion_date,
      iteration_id,
      uploaded,
      timezone
    )
  }

  /**
   * Reads localTask alone, so it listens only on that table. Columns 0 to 5 are NOT NULL in the
   * schema and are read with !!.
   */
  public fun <T : Any> getTaskWithoutCompletionById(id: String, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type: TaskType,
    task_set_id: String?,
    acc_sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    enabled: Boolean?,
    order_index: Long?,
    color: Color?,
    extra_config_json: TaskExtraConfig?,
    time_limit_seconds: Long?
  ) -> T): Query<T> = GetTaskWithoutCompletionByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14)
    )
  }

  /**
   * The fifteen fields are passed straight into LocalTask in the same order insertOrReplaceTask
   * binds them, so a value read here can be written back unchanged.
   */
  public fun getTaskWithoutCompletionById(id: String): Query<LocalTask> =
      getTaskWithoutCompletionById(id) {
      id_,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds ->
    LocalTask(
      id_,
      name,
      description,
      schedule_description,
      schedule_repeat,
      type,
      task_set_id,
      acc_sampling_rate,
      created_at,
      updated_at,
      enabled,
      order_index,
      color,
      extra_config_json,
      time_limit_seconds
    )
  }

  /**
   * EXISTS yields one row holding 0 or 1, so getBoolean never returns null here. The result turns
   * true once any task row is inserted and false again after deleteAllTables.
   */
  public fun isProjectTasksInitialized(): Query<Boolean> = Query(2073266376, arrayOf("localTask"),
      driver, "LocalTask.sq", "isProjectTasksInitialized",
      """SELECT EXISTS (SELECT 1 FROM localTask)""") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * The VALUES list has no column names, so the 15 bind indexes must follow the table's declared
   * column order. Adding a column to localTask requires a new placeholder and binder here.
   */
  public fun insertOrReplaceTask(localTask: LocalTask) {
    // OR REPLACE makes SQLite delete any existing row that conflicts on a uniqueness constraint
    // before inserting, so rewriting a task with a known key overwrites it instead of failing.
    driver.execute(-199321973, """
    |INSERT OR REPLACE INTO localTask
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 15) {
          bindString(0, localTask.id)
          bindString(1, localTask.name)
          bindString(2, localTask.description)
          bindString(3, localTask.schedule_description)
          bindBoolean(4, localTask.schedule_repeat)
          // type is non-null, so it is always encoded. The optional fields below use ?.let, which
          // binds NULL when the property is null.
          bindString(5, localTaskAdapter.typeAdapter.encode(localTask.type))
          bindString(6, localTask.task_set_id)
          // The same adapters decode these values in every reader, so encode and decode must stay
          // inverse pairs.
          bindString(7, localTask.acc_sampling_rate?.let { localTaskAdapter.accSamplingRateAdapter.encode(it) })
          bindLong(8, localTask.created_at?.let { localTaskAdapter.createdAtAdapter.encode(it) })
          bindLong(9, localTask.updated_at?.let { localTaskAdapter.updatedAtAdapter.encode(it) })
          bindBoolean(10, localTask.enabled)
          bindLong(11, localTask.order_index)
          bindString(12, localTask.color?.let { localTaskAdapter.colorAdapter.encode(it) })
          bindString(13, localTask.extra_config_json?.let { localTaskAdapter.extraConfigJsonAdapter.encode(it) })
          bindLong(14, localTask.time_limit_seconds)
        }
    // Only localTask is announced. Queries joining localCompletion re-run too, because they also
    // listen on localTask.
    notifyQueries(-199321973) { emit ->
      emit("localTask")
    }
  }

  /**
   * Binds a single type for countEnabledTaskByTaskType. As an inner class, it reaches the outer
   * driver and localTaskAdapter directly.
   */
  private inner class CountEnabledTaskByTaskTypeQuery<out T : Any>(
    public val type: TaskType,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    /**
     * Registering on localTask means any notifyQueries that emits localTask tells this query's
     * listeners to re-run it. The SQL reads no other table.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", listener = listener)
    }

    /**
     * The placeholder is bound to the encoded type, so the comparison is made in the stored text
     * form.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(527014842, """
    |SELECT COUNT(localTask.id) FROM localTask
    |WHERE localTask.type=? AND localTask.enabled = 1
    """.trimMargin(), mapper, 1) {
          bindString(0, localTaskAdapter.typeAdapter.encode(type))
        }

    /**
     * The label joins the .sq file name with the query name and is what printing the query object
     * shows.
     */
    override fun toString(): String = "LocalTask.sq:countEnabledTaskByTaskType"
  }

  /**
   * The number of placeholders changes with the collection size, so the SQL text is rebuilt on
   * each execution.
   */
  private inner class CountEnabledTaskByTaskTypeListQuery<out T : Any>(
    public val type: Collection<TaskType>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", listener = listener)
    }

    /**
     * For a collection of size three, typeIndexes is a parenthesised list of three placeholders,
     * and three values are bound.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One "?" placeholder per element of the IN list
      val typeIndexes = createArguments(count = type.size)
      // The identifier is null because the text differs from one list size to another, so no
      // single cache key fits every call.
      return driver.executeQuery(null, """
          |SELECT COUNT(localTask.id) FROM localTask
          |WHERE localTask.type IN $typeIndexes AND localTask.enabled = 1
          """.trimMargin(), mapper, type.size) {
            // Binding follows the collection's iteration order, which is the order of the
            // placeholders built above.
            type.forEachIndexed { index, item ->
              bindString(index, localTaskAdapter.typeAdapter.encode(item))
            }
          }
    }

    override fun toString(): String = "LocalTask.sq:countEnabledTaskByTaskTypeList"
  }

  /**
   * The identifier passed below is null because two different SQL texts come out of this class,
   * one using IS and one using =.
   */
  private inner class FetchSubTasksQuery<out T : Any>(
    public val task_set_id: String?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    /**
     * Listens on both tables, since a new completion adds a row to or changes the rows of this
     * left join.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", "localCompletion", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", "localCompletion", listener = listener)
    }

    // A null id needs "IS ?", since "= NULL" never matches
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """
    |SELECT localTask.*, localCompletion.* FROM localTask
    |LEFT JOIN localCompletion ON localTask.id = localCompletion.task_id
    |WHERE localTask.task_set_id${" IS " .takeIf { task_set_id == null } ?: "="}?
    """.trimMargin(), mapper, 1) {
          // For a null argument, bindString binds SQL NULL, which only the IS form can match.
          bindString(0, task_set_id)
        }

    override fun toString(): String = "LocalTask.sq:fetchSubTasks"
  }

  /**
   * Binds one encoded type. The filter on completion columns is what leaves out tasks that have
   * not started.
   */
  private inner class GetInProgressTaskListByTaskTypeQuery<out T : Any>(
    public val type: TaskType,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", "localCompletion", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", "localCompletion", listener = listener)
    }

    /**
     * ISNULL and NOT NULL are SQLite's postfix null tests. A completion counts only while it has a
     * start_date and no completion_date.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-366476300, """
    |SELECT localTask.*, localCompletion.* FROM localTask
    |LEFT JOIN localCompletion ON localTask.id = localCompletion.task_id
    |WHERE localTask.type=? AND localCompletion.start_date NOT NULL AND localCompletion.completion_date ISNULL
    """.trimMargin(), mapper, 1) {
          bindString(0, localTaskAdapter.typeAdapter.encode(type))
        }

    override fun toString(): String = "LocalTask.sq:getInProgressTaskListByTaskType"
  }

  /**
   * Used by getTaskById. It listens on localCompletion because completions for the task appear as
   * extra rows.
   */
  private inner class GetTaskByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", "localCompletion", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", "localCompletion", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-102916256, """
    |SELECT localTask.*, localCompletion.* FROM localTask
    |LEFT JOIN localCompletion ON localTask.id = localCompletion.task_id
    |WHERE localTask.id=?
    """.trimMargin(), mapper, 1) {
          // Binds the id as given. Only an exact text match selects the task.
          bindString(0, id)
        }

    override fun toString(): String = "LocalTask.sq:getTaskById"
  }

  /**
   * Binds one encoded task type for getTaskListByTaskType and re-runs when either table changes.
   */
  private inner class GetTaskListByTaskTypeQuery<out T : Any>(
    public val type: TaskType,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", "localCompletion", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", "localCompletion", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1627365666, """
    |SELECT localTask.*, localCompletion.* FROM localTask
    |LEFT JOIN localCompletion ON localTask.id = localCompletion.task_id
    |WHERE localTask.type=?
    """.trimMargin(), mapper, 1) {
          // The same typeAdapter encoding is used as for inserts, so the equality test compares
          // like with like.
          bindString(0, localTaskAdapter.typeAdapter.encode(type))
        }

    override fun toString(): String = "LocalTask.sq:getTaskListByTaskType"
  }

  /**
   * Reads only localTask, so a change to localCompletion does not re-run it.
   */
  private inner class GetTaskWithoutCompletionByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1416446232, """
    |SELECT localTask.* FROM localTask
    |WHERE localTask.id=?
    """.trimMargin(), mapper, 1) {
          // Zero or one row comes back for a given id.
          bindString(0, id)
        }

    override fun toString(): String = "LocalTask.sq:getTaskWithoutCompletionById"
  }
  /**
   * Typed form of the filtered list. The lambda calls its type parameter _type so it does not hide
   * the function argument.
   */
  public fun getLocalTaskList(type: TaskType): Query<LocalTask> = getLocalTaskList(type) {
      _id, name, description, scheduleDescription, scheduleRepeat, _type, taskSetId, accSamplingRate,
      createdAt, updatedAt, enabled, orderIndex, color, extraConfigJson, timeLimitSeconds ->
    LocalTask(
      _id,
      name,
      description,
      scheduleDescription,
      scheduleRepeat,
      _type,
      taskSetId,
      accSamplingRate,
      createdAt,
      updatedAt,
      enabled,
      orderIndex,
      color,
      extraConfigJson,
      timeLimitSeconds
    )
  }

  /**
   * Columns 0 to 14 are decoded exactly as in getTaskWithoutCompletionById. The extra type
   * argument only selects GetLocalTaskListQuery, which adds the type filter.
   */
  public fun <T : Any> getLocalTaskList(type: TaskType, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    scheduleRepeat: Boolean,
    type: TaskType,
    taskSetId: String?,
    accSamplingRate: SamplingRate?,
    createdAt: Instant?,
    updatedAt: Instant?,
    enabled: Boolean?,
    orderIndex: Long?,
    color: Color?,
    extraConfigJson: TaskExtraConfig?,
    timeLimitSeconds: Long?,
  ) -> T): Query<T> = GetLocalTaskListQuery(type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14)
    )
  }

  /**
   * The trailing lambda resolves to the mapper-only overload below, so this list has no type
   * filter.
   */
  public fun getLocalTaskList(): Query<LocalTask> = getLocalTaskList { _id, name, description,
      scheduleDescription, scheduleRepeat, type, taskSetId, accSamplingRate, createdAt, updatedAt,
      enabled, orderIndex, color, extraConfigJson, timeLimitSeconds ->
    LocalTask(
      _id,
      name,
      description,
      scheduleDescription,
      scheduleRepeat,
      type,
      taskSetId,
      accSamplingRate,
      createdAt,
      updatedAt,
      enabled,
      orderIndex,
      color,
      extraConfigJson,
      timeLimitSeconds
    )
  }

  /**
   * Keeps tasks whose enabled is NULL or 1. It keeps a task with no timeLimitSeconds, or one whose
   * timeLimitSeconds is at most the difference of the two unixepoch values. With timeLimitSeconds
   * 3600, a difference of 7200 keeps the row and a difference of 60 drops it. A NULL createdAt
   * makes the difference NULL, so only a NULL timeLimitSeconds keeps such a row. Rows are sorted
   * by orderIndex from high to low, and NULLs come last.
   */
  public fun <T : Any> getLocalTaskList(mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    scheduleRepeat: Boolean,
    type: TaskType,
    taskSetId: String?,
    accSamplingRate: SamplingRate?,
    createdAt: Instant?,
    updatedAt: Instant?,
    enabled: Boolean?,
    orderIndex: Long?,
    color: Color?,
    extraConfigJson: TaskExtraConfig?,
    timeLimitSeconds: Long?,
  ) -> T): Query<T> = Query(936_642_337, arrayOf("localTask"), driver, "LocalTask.sq", "getLocalTaskList",
      """
      |SELECT *
      |FROM localTask
      |WHERE (enabled IS NULL OR enabled = 1)
      |AND (timeLimitSeconds IS NULL OR timeLimitSeconds <= (unixepoch() - unixepoch(createdAt)))
      |ORDER BY orderIndex DESC
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14)
    )
  }

  /**
   * Typed form of getDoingTaskList. It wraps each row in the table class LocalTask.
   */
  public fun getDoingTaskList(type: TaskType): Query<LocalTask> = getDoingTaskList(type) {
      _id, name, description, scheduleDescription, scheduleRepeat, _type, taskSetId, accSamplingRate,
      createdAt, updatedAt, enabled, orderIndex, color, extraConfigJson, timeLimitSeconds ->
    LocalTask(
      _id,
      name,
      description,
      scheduleDescription,
      scheduleRepeat,
      _type,
      taskSetId,
      accSamplingRate,
      createdAt,
      updatedAt,
      enabled,
      orderIndex,
      color,
      extraConfigJson,
      timeLimitSeconds
    )
  }

  /**
   * Reads only localTask columns, so there are 15 indexes, even though GetDoingTaskListQuery also
   * consults localCompletion.
   */
  public fun <T : Any> getDoingTaskList(type: TaskType, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    scheduleRepeat: Boolean,
    type: TaskType,
    taskSetId: String?,
    accSamplingRate: SamplingRate?,
    createdAt: Instant?,
    updatedAt: Instant?,
    enabled: Boolean?,
    orderIndex: Long?,
    color: Color?,
    extraConfigJson: TaskExtraConfig?,
    timeLimitSeconds: Long?,
  ) -> T): Query<T> = GetDoingTaskListQuery(type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
      cursor.getLong(14)
    )
  }

  /**
   * Returns the SQLite rowid of the task with this id. An unknown id gives no row.
   */
  public fun rowId(id: String): Query<Long> = RowIdQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Unlike insertOrReplaceTask, this statement names every column, so the binds follow the listed
   * order, not the table's declared order. It replaces a conflicting row the same way.
   */
  public fun insertTask(localTask: LocalTask) {
    driver.execute(1_751_712_420, """
        |INSERT OR REPLACE INTO localTask (
        |  id,
        |  name,
        |  description,
        |  schedule_description,
        |  scheduleRepeat,
        |  type,
        |  taskSetId,
        |  accSamplingRate,
        |  createdAt,
        |  updatedAt,
        |  enabled,
        |  orderIndex,
        |  color,
        |  extraConfigJson,
        |  timeLimitSeconds
        |)
        |VALUES (
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?,
        |  ?
        |)
        """.trimMargin(), 15) {
      // Each value passes through the same adapters as in insertOrReplaceTask, so both writers
      // store a task in the same encoded form.
      bindString(0, localTask.id)
      bindString(1, localTask.name)
      bindString(2, localTask.description)
      bindString(3, localTask.schedule_description)
      bindBoolean(4, localTask.schedule_repeat)
      bindString(5, localTaskAdapter.typeAdapter.encode(localTask.type))
      bindString(6, localTask.task_set_id)
      bindString(7, localTask.acc_sampling_rate?.let { localTaskAdapter.accSamplingRateAdapter.encode(it) })
      bindLong(8, localTask.created_at?.let { localTaskAdapter.createdAtAdapter.encode(it) })
      bindLong(9, localTask.updated_at?.let { localTaskAdapter.updatedAtAdapter.encode(it) })
      bindBoolean(10, localTask.enabled)
      bindLong(11, localTask.order_index)
      bindString(12, localTask.color?.let { localTaskAdapter.colorAdapter.encode(it) })
      bindString(13, localTask.extra_config_json?.let { localTaskAdapter.extraConfigJsonAdapter.encode(it) })
      bindLong(14, localTask.time_limit_seconds)
    }
    // Only localTask listeners are notified, which covers every reader here that selects from
    // localTask.
    notifyQueries(1_751_712_420) { emit ->
      emit("localTask")
    }
  }

  /**
   * Applies the same time-limit and enabled filters as the mapper-only getLocalTaskList, plus an
   * exact type match.
   */
  private inner class GetLocalTaskListQuery<out T : Any>(
    public val type: TaskType,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", listener = listener)
    }

    /**
     * The AND clauses are in a different order than in the unfiltered version, but since they are
     * all ANDed, the rows returned do not depend on that order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = 929_097_262,
      sql = """
          |SELECT *
          |FROM localTask
          |WHERE (timeLimitSeconds IS NULL OR timeLimitSeconds <= (unixepoch() - unixepoch(createdAt)))
          |AND (enabled IS NULL OR enabled = 1)
          |AND type = ?
          |ORDER BY orderIndex DESC
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
        bindString(0, localTaskAdapter.typeAdapter.encode(type))
      }
    )

    override fun toString(): String = "LocalTask.sq:getLocalTaskList"
  }

  /**
   * Lists tasks of one type that pass the time-limit and enabled filters. For tasks stored with
   * the literal type 'SINGLE', it also removes any that already have a completion.
   */
  private inner class GetDoingTaskListQuery<out T : Any>(
    public val type: TaskType,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      // Listens on localCompletion because the EXCEPT subquery reads it, so adding a completion
      // can remove a task from the list.
      driver.addListener("localTask", "localCompletion", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", "localCompletion", listener = listener)
    }

    /**
     * EXCEPT removes rows that match a row of the second select in every column, and it also
     * returns distinct rows. If the bound type's encoding is not 'SINGLE', the two selects share
     * no rows and nothing is removed. The outer ORDER BY sorts the combined result by orderIndex,
     * highest first.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -654_839_712,
      sql = """
          |SELECT *
          |FROM(
          |  SELECT *
          |  FROM localTask lt
          |  WHERE (timeLimitSeconds IS NULL OR timeLimitSeconds <= (unixepoch() - unixepoch(createdAt)))
          |  AND (enabled IS NULL OR enabled = 1)
          |  AND lt.type = ?
          |  EXCEPT
          |  SELECT *
          |  FROM localTask lt
          |  WHERE lt.id IN(
          |        SELECT lc.task_id
          |        FROM localCompletion lc
          |    )
          |    AND lt.type = 'SINGLE'
          |)
          |ORDER BY orderIndex DESC
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
        bindString(0, localTaskAdapter.typeAdapter.encode(type))
      }
    )

    override fun toString(): String = "LocalTask.sq:getDoingTaskList"
  }

  /**
   * Backs rowId. It binds the task id and listens on localTask, since only changes there can move
   * or remove the rowid.
   */
  private inner class RowIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", listener = listener)
    }

    /**
     * rowid is SQLite's built-in row key. The query returns it for the row whose id column equals
     * the bound value.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -1_114_330_650,
      sql = """
          |SELECT rowid
          |FROM localTask
          |WHERE id = ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
        bindString(0, id)
      }
    )

    override fun toString(): String = "LocalTask.sq:rowId"
  }
    /**
     * Reads the Task table, not localTask, and returns each id whose sync is 0 once, through
     * DISTINCT. It listens only on Task.
     */
    public fun taskIdsNeededForUpdate(): Query<String> = Query(-1913735598, arrayOf("Task"), driver,
        "LocalTask.sq", "taskIdsNeededForUpdate", """
        |SELECT DISTINCT
        |  t.id
        |FROM Task AS t
        |WHERE t.sync = 0
        |""".trimMargin()) { cursor ->
      cursor.getString(0)!!
    }

    /**
     * The SQL of SummaryOfTasksBySlugQuery returns 22 columns. This method decodes them by
     * position with the localTask adapters for 5 to 13 and the localCompletion adapters for 17, 18
     * and 21. Other columns are passed through as read.
     */
    public fun <T : Any> summaryOfTasksBySlug(
        typeSlug: String,
        createdAt: Instant,
        mapper: (
            id: String,
            name: String,
            description: String,
            schedule_description: String,
            sync: Boolean,
            type: TaskType,
            iterationId: String?,
            samplingRate: SamplingRate?,
            createdAt: Instant?,
            updatedAt: Instant?,
            scheduleRepeat: Boolean?,
            miliseconds: Long?,
            color: Color?,
            miscellaneousData: TaskExtraConfig?,
            taskRecordId: Long?,
            timezone: String?,
            label: String?,
            taskStartedAt: Instant?,
            taskFinishedAt: Instant?,
            note: String?,
            uploaded: Boolean?,
            file: TimeZone?,
        ) -> T,
    ): Query<T> = SummaryOfTasksBySlugQuery(typeSlug, createdAt) { cursor ->
      mapper(
        cursor.getString(0)!!,
          cursor.getString(1)!!,
          cursor.getString(2)!!,
          cursor.getString(3)!!,
          cursor.getBoolean(4)!!,
          localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
          cursor.getString(6),
          cursor.getString(7)?.let { localTaskAdapter.accSamplingRateAdapter.decode(it) },
          cursor.getLong(8)?.let { localTaskAdapter.createdAtAdapter.decode(it) },
          cursor.getLong(9)?.let { localTaskAdapter.updatedAtAdapter.decode(it) },
          cursor.getBoolean(10),
          cursor.getLong(11),
          cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
          cursor.getString(13)?.let { localTaskAdapter.extraConfigJsonAdapter.decode(it) },
          cursor.getLong(14),
          cursor.getString(15),
          cursor.getString(16),
          cursor.getLong(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
          cursor.getLong(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
          cursor.getString(19),
          cursor.getBoolean(20),
          cursor.getString(21)?.let { localCompletionAdapter.timezoneAdapter.decode(it) }
      )
    }

    /**
     * The lambda calls its created-at parameter createdAt_ so it does not hide the createdAt
     * argument passed to the query.
     */
    public fun summaryOfTasksBySlug(
        typeSlug: String,
        createdAt: Instant,
    ): Query<TaskSummary> = summaryOfTasksBySlug(typeSlug, createdAt) { id, name, description,
        schedule_description, sync, type, iterationId, samplingRate, createdAt_, updatedAt, scheduleRepeat,
        miliseconds, color, miscellaneousData, taskRecordId, timezone, label, taskStartedAt, taskFinishedAt, note,
        uploaded, file ->
      TaskSummary(
          id,
          name,
          description,
          schedule_description,
          sync,
          type,
          iterationId,
          samplingRate,
          createdAt_,
          updatedAt,
          scheduleRepeat,
          miliseconds,
          color,
          miscellaneousData,
          taskRecordId,
          timezone,
          label,
          taskStartedAt,
          taskFinishedAt,
          note,
          uploaded,
          file
      )
    }

    /**
     * Binds the slug twice, once for the outer join and once for the subquery, and the encoded
     * createdAt third. With tasks of the slug created at 100, 200 and 300 and an argument of 250,
     * MAX gives 200. That task is returned with a completion only if 200 lies between the
     * completion's taskStartedAt and taskFinishedAt, inclusive. Otherwise its completion columns
     * are null. If no task predates the argument, MAX is NULL and the result is empty. If two
     * tasks share the maximum time, LIMIT 1 keeps one of them, with nothing else deciding which.
     */
    internal inner class SummaryOfTasksBySlugQuery<out T : Any>(
        public val typeSlug: String,
        public val createdAt: Instant,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Listens on all three tables the SQL reads, so a new slug mapping or completion re-runs
         * the summary.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("Task", "_Slug", "Completion", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("Task", "_Slug", "Completion", listener = listener)
        }

        // Picks the latest task of the slug created before the given time.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
                identifier = -491143465,
                sql = """
        |SELECT
        |  t.id,
        |  t.name,
        |  t.description,
        |  t.schedule_description,
        |  t.sync,
        |  t.type,
        |  t.iterationId,
        |  t.sampling_rate,
        |  t.created_at,
        |  t.update_at,
        |  t.scheduleRepeat,
        |  t.miliseconds,
        |  t.color,
        |  t.miscellaneousData,
        |  t.taskRecordId,
        |  c.timezone,
        |  c.label,
        |  c.taskStartedAt,
        |  c.taskFinishedAt,
        |  c.note,
        |  c.uploaded,
        |  c.file
        |FROM Task AS t
        |INNER JOIN _Slug AS s ON s.typeSlug = ? AND s.taskId = t.id
        |LEFT JOIN Completion AS c ON c.taskId = t.id AND t.created_at BETWEEN c.taskStartedAt AND c.taskFinishedAt
        |WHERE t.created_at = (
        |  SELECT
        |   MAX(Task.created_at)
        |   FROM Task
        |   INNER JOIN _Slug ON _Slug.typeSlug = ? AND _Slug.taskId = Task.id
        |   WHERE Task.created_at < ?
        |  )
        |ORDER BY t.created_at DESC
        |LIMIT 1
        """.trimMargin(),
                mapper = mapper,
                parameters = 3,
                binders = {
      bindString(0, typeSlug)
          bindString(1, typeSlug)
          bindLong(2, localTaskAdapter.createdAtAdapter.encode(createdAt))
          },
            )

        /**
         * The label is what printing this query object shows, even though its tables are not the
         * localTask tables.
         */
        override fun toString(): String = "LocalTask.sq:summaryOfTasksBySlug"
    }
}
