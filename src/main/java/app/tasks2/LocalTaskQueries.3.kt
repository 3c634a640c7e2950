package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.util.Attachment
import app.util.Timestamp2
import app.ui.Color
import database.TaskType

/**
 * Each read registers listeners on the table names it reads, and each write calls notifyQueries
 * with the tables it changed. A live query refreshes only when those two sets overlap, so a new
 * query or write must list every table its SQL touches.
 */
class LocalTaskQueries(
  driver: SqlDriver,
  private val localTaskAdapter: LocalTask.Adapter,
  private val localCompletionAdapter: LocalCompletion.Adapter,
  private val localQuestionAdapter: LocalQuestion.Adapter
) : TransacterImpl(driver) {

  /**
   * All seven deletes run in one transaction, so a failure part way rolls back and no table is
   * left emptied on its own.
   */
  public fun deleteAllTables() {
    transaction {
      driver.execute(1869042646, """DELETE FROM localTask""", 0)
      driver.execute(1869042647, """DELETE FROM localCompletion""", 0)
      driver.execute(1869042648, """DELETE FROM localSection""", 0)
      driver.execute(1869042649, """DELETE FROM localQuestion""", 0)
      driver.execute(1869042650, """DELETE FROM localOption""", 0)
      driver.execute(1869042651, """DELETE FROM localProjectDescription""", 0)
      driver.execute(1869042652, """DELETE FROM localAnswer""", 0)
    }
    // This runs only after the transaction has returned, so listeners hear of the change once,
    // after the commit. If the transaction throws, this is not reached. Every cleared table is
    // named so that each live query over any of them re-runs. Afterwards isProjectTasksInitialized
    // reads false.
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
   * completion index here and in the other joined readers. Columns 4 and 10 are read with !!, so a
   * NULL in enabled or completion_status throws a NullPointerException.
   */
  public fun <T : Any> fetchAllTaskCompletions(mapper: (
    id: String?,
    name: String?,
    introduction: String?,
    taskSetId: String?,
    enabled: Boolean,
    type: TaskType?,
    thumbnailUrl: String?,
    sampleRate: SamplingRate?,
    notificationDate: Timestamp2?,
    completionEndDate: Timestamp2?,
    completionStatus: Boolean,
    numberOfQuestions: Long?,
    color: Color?,
    config: TaskExtraConfig?,
    index: Long?,
    id_: String?,
    local_task_id: String?,
    start_date: Timestamp2?,
    completion_date: Timestamp2?,
    answers: String?,
    uploaded: Boolean?,
    upload_answers: Attachment?
  ) -> T): Query<T> = Query(-1694459842, arrayOf("localTask", "localCompletion"), driver,
      "LocalTask.sq", "fetchAllTaskCompletions", """
  |SELECT localTask.*, localCompletion.* FROM localTask
  |INNER JOIN localCompletion ON localTask.id = localCompletion.task_id
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getString(5)?.let { localTaskAdapter.typeAdapter.decode(it) },
      cursor.getString(6),
      cursor.getDouble(7)?.let { localTaskAdapter.sampleRateAdapter.decode(it) },
      cursor.getString(8)?.let { localTaskAdapter.notificationDateAdapter.decode(it) },
      cursor.getString(9)?.let { localTaskAdapter.completionEndDateAdapter.decode(it) },
      cursor.getBoolean(10)!!,
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.configAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getString(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.uploadAnswersAdapter.decode(it) }
    )
  }

  /**
   * Wraps each row in TaskCompletion, passing the 22 values in mapper order.
   */
  public fun fetchAllTaskCompletions(): Query<TaskCompletion> = fetchAllTaskCompletions {
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded, upload_answers ->
    TaskCompletion(
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded,
      upload_answers
    )
  }

  /**
   * Left join: a task with no completion still gives one row, with columns 15 to 21 all NULL. A
   * task with several completions gives one row per completion.
   */
  public fun <T : Any> fetchSubTasks(task_set_id: String?, mapper: (
    id: String?,
    name: String?,
    introduction: String?,
    taskSetId: String?,
    enabled: Boolean,
    type: TaskType?,
    thumbnailUrl: String?,
    sampleRate: SamplingRate?,
    notificationDate: Timestamp2?,
    completionEndDate: Timestamp2?,
    completionStatus: Boolean,
    numberOfQuestions: Long?,
    color: Color?,
    config: TaskExtraConfig?,
    index: Long?,
    id_: String?,
    local_task_id: String?,
    start_date: Timestamp2?,
    completion_date: Timestamp2?,
    answers: String?,
    uploaded: Boolean?,
    upload_answers: Attachment?
  ) -> T): Query<T> = FetchSubTasksQuery(task_set_id) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getString(5)?.let { localTaskAdapter.typeAdapter.decode(it) },
      cursor.getString(6),
      cursor.getDouble(7)?.let { localTaskAdapter.sampleRateAdapter.decode(it) },
      cursor.getString(8)?.let { localTaskAdapter.notificationDateAdapter.decode(it) },
      cursor.getString(9)?.let { localTaskAdapter.completionEndDateAdapter.decode(it) },
      cursor.getBoolean(10)!!,
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.configAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getString(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.uploadAnswersAdapter.decode(it) }
    )
  }

  public fun fetchSubTasks(task_set_id: String?): Query<FetchSubTasks> = fetchSubTasks(task_set_id) {
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded, upload_answers ->
    FetchSubTasks(
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded,
      upload_answers
    )
  }

  /**
   * Returns only tasks whose task_set_id is NULL. Left join, so a task without completions appears
   * once with NULL completion columns.
   */
  public fun <T : Any> fetchTaskList(mapper: (
    id: String?,
    name: String?,
    introduction: String?,
    taskSetId: String?,
    enabled: Boolean,
    type: TaskType?,
    thumbnailUrl: String?,
    sampleRate: SamplingRate?,
    notificationDate: Timestamp2?,
    completionEndDate: Timestamp2?,
    completionStatus: Boolean,
    numberOfQuestions: Long?,
    color: Color?,
    config: TaskExtraConfig?,
    index: Long?,
    id_: String?,
    local_task_id: String?,
    start_date: Timestamp2?,
    completion_date: Timestamp2?,
    answers: String?,
    uploaded: Boolean?,
    upload_answers: Attachment?
  ) -> T): Query<T> = Query(372496080, arrayOf("localTask", "localCompletion"), driver,
      "LocalTask.sq", "fetchTaskList", """
  |SELECT localTask.*, localCompletion.* FROM localTask
  |LEFT JOIN localCompletion ON localTask.id = localCompletion.task_id
  |WHERE localTask.task_set_id IS NULL
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getString(5)?.let { localTaskAdapter.typeAdapter.decode(it) },
      cursor.getString(6),
      cursor.getDouble(7)?.let { localTaskAdapter.sampleRateAdapter.decode(it) },
      cursor.getString(8)?.let { localTaskAdapter.notificationDateAdapter.decode(it) },
      cursor.getString(9)?.let { localTaskAdapter.completionEndDateAdapter.decode(it) },
      cursor.getBoolean(10)!!,
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.configAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getString(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.uploadAnswersAdapter.decode(it) }
    )
  }

  public fun fetchTaskList(): Query<FetchTaskList> = fetchTaskList {
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded, upload_answers ->
    FetchTaskList(
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded,
      upload_answers
    )
  }

  /**
   * Both joins are inner joins: a task with no section, or a section with no question, gives no
   * row. There is no task filter, so every task, section and question combination is returned.
   * Only result columns 0 to 18 are read. Columns 17 and 18 use !!, so a NULL there throws.
   */
  public fun <T : Any> getFullTask(mapper: (
    id: String?,
    name: String?,
    introduction: String?,
    taskSetId: String?,
    enabled: Boolean,
    type: TaskType?,
    thumbnailUrl: String?,
    sampleRate: SamplingRate?,
    notificationDate: Timestamp2?,
    completionEndDate: Timestamp2?,
    completionStatus: Boolean,
    numberOfQuestions: Long?,
    color: Color?,
    config: TaskExtraConfig?,
    index: Long?,
    id_: String?,
    task_id: String?,
    name_: String,
    id_question: String
  ) -> T): Query<T> = Query(1638781213, arrayOf("localTask", "localSection", "localQuestion"), driver,
      "LocalTask.sq", "getFullTask", """
  |SELECT * FROM localTask
  |INNER JOIN localSection ON localTask.id = localSection.task_id
  |INNER JOIN localQuestion ON localSection.id = localQuestion.section_id
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getString(5)?.let { localTaskAdapter.typeAdapter.decode(it) },
      cursor.getString(6),
      cursor.getDouble(7)?.let { localTaskAdapter.sampleRateAdapter.decode(it) },
      cursor.getString(8)?.let { localTaskAdapter.notificationDateAdapter.decode(it) },
      cursor.getString(9)?.let { localTaskAdapter.completionEndDateAdapter.decode(it) },
      cursor.getBoolean(10)!!,
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.configAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)!!,
      cursor.getString(18)!!
    )
  }

  public fun getFullTask(): Query<GetFullTask> = getFullTask {
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      task_id,
      name_,
      id_question ->
    GetFullTask(
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      task_id,
      name_,
      id_question
    )
  }

  /**
   * Left join filtered on the encoded type. Tasks without completions come back with NULL
   * completion columns, and tasks with several completions come back once per completion.
   */
  public fun <T : Any> getTaskListByTaskType(type: TaskType, mapper: (
    id: String?,
    name: String?,
    introduction: String?,
    taskSetId: String?,
    enabled: Boolean,
    type: TaskType?,
    thumbnailUrl: String?,
    sampleRate: SamplingRate?,
    notificationDate: Timestamp2?,
    completionEndDate: Timestamp2?,
    completionStatus: Boolean,
    numberOfQuestions: Long?,
    color: Color?,
    config: TaskExtraConfig?,
    index: Long?,
    id_: String?,
    local_task_id: String?,
    start_date: Timestamp2?,
    completion_date: Timestamp2?,
    answers: String?,
    uploaded: Boolean?,
    upload_answers: Attachment?
  ) -> T): Query<T> = GetTaskListByTaskTypeQuery(type) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getString(5)?.let { localTaskAdapter.typeAdapter.decode(it) },
      cursor.getString(6),
      cursor.getDouble(7)?.let { localTaskAdapter.sampleRateAdapter.decode(it) },
      cursor.getString(8)?.let { localTaskAdapter.notificationDateAdapter.decode(it) },
      cursor.getString(9)?.let { localTaskAdapter.completionEndDateAdapter.decode(it) },
      cursor.getBoolean(10)!!,
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.configAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getString(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.uploadAnswersAdapter.decode(it) }
    )
  }

  public fun getTaskListByTaskType(type: TaskType): Query<GetTaskListByTaskType> =
      getTaskListByTaskType(type) {
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded, upload_answers ->
    GetTaskListByTaskType(
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded,
      upload_answers
    )
  }

  /**
   * COUNT returns exactly one row even when nothing matches, so column 0 is 0 rather than NULL.
   * The stored type is the encoded form, so the argument goes through the same typeAdapter before
   * binding.
   */
  public fun countEnabledTaskByTaskType(type: TaskType): Query<Long> =
      CountEnabledTaskByTaskTypeQuery(type) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * A task whose type appears twice in the collection is still counted once, since IN matches each
   * row at most once. An empty collection gives an empty IN list, which matches no row, so the
   * count is 0.
   */
  public fun countEnabledTaskByTaskTypeList(type: Collection<TaskType>): Query<Long> =
      CountEnabledTaskByTaskTypeListQuery(type) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The WHERE test on localCompletion.start_date drops tasks that have no completion row, despite
   * the left join. Only tasks with a started but unfinished completion come back, once per such
   * completion.
   */
  public fun <T : Any> getInProgressTaskListByTaskType(type: TaskType, mapper: (
    id: String?,
    name: String?,
    introduction: String?,
    taskSetId: String?,
    enabled: Boolean,
    type: TaskType?,
    thumbnailUrl: String?,
    sampleRate: SamplingRate?,
    notificationDate: Timestamp2?,
    completionEndDate: Timestamp2?,
    completionStatus: Boolean,
    numberOfQuestions: Long?,
    color: Color?,
    config: TaskExtraConfig?,
    index: Long?,
    id_: String?,
    local_task_id: String?,
    start_date: Timestamp2?,
    completion_date: Timestamp2?,
    answers: String?,
    uploaded: Boolean?,
    upload_answers: Attachment?
  ) -> T): Query<T> = GetInProgressTaskListByTaskTypeQuery(type) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getString(5)?.let { localTaskAdapter.typeAdapter.decode(it) },
      cursor.getString(6),
      cursor.getDouble(7)?.let { localTaskAdapter.sampleRateAdapter.decode(it) },
      cursor.getString(8)?.let { localTaskAdapter.notificationDateAdapter.decode(it) },
      cursor.getString(9)?.let { localTaskAdapter.completionEndDateAdapter.decode(it) },
      cursor.getBoolean(10)!!,
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.configAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getString(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.uploadAnswersAdapter.decode(it) }
    )
  }

  public fun getInProgressTaskListByTaskType(type: TaskType):
      Query<GetInProgressTaskListByType> = getInProgressTaskListByTaskType(type) {
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded, upload_answers ->
    GetInProgressTaskListByType(
      id,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      id_,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded,
      upload_answers
    )
  }

  /**
   * Returns enabled tasks whose schedule_repeat is 1 or that have no completion row yet. "0 =
   * (SELECT EXISTS ...)" works as NOT EXISTS. The subquery reads localCompletion, so this query
   * listens on both tables.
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
   * Left join on the id: an unknown id gives no row, and a task with no completion gives one row
   * with NULL completion columns. A task with several completions gives several rows.
   */
  public fun <T : Any> getTaskById(id: String, mapper: (
    id: String?,
    name: String?,
    introduction: String?,
    taskSetId: String?,
    enabled: Boolean,
    type: TaskType?,
    thumbnailUrl: String?,
    sampleRate: SamplingRate?,
    notificationDate: Timestamp2?,
    completionEndDate: Timestamp2?,
    completionStatus: Boolean,
    numberOfQuestions: Long?,
    color: Color?,
    config: TaskExtraConfig?,
    index: Long?,
    id_: String?,
    local_task_id: String?,
    start_date: Timestamp2?,
    completion_date: Timestamp2?,
    answers: String?,
    uploaded: Boolean?,
    upload_answers: Attachment?
  ) -> T): Query<T> = GetTaskByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getString(5)?.let { localTaskAdapter.typeAdapter.decode(it) },
      cursor.getString(6),
      cursor.getDouble(7)?.let { localTaskAdapter.sampleRateAdapter.decode(it) },
      cursor.getString(8)?.let { localTaskAdapter.notificationDateAdapter.decode(it) },
      cursor.getString(9)?.let { localTaskAdapter.completionEndDateAdapter.decode(it) },
      cursor.getBoolean(10)!!,
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.configAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)?.let { localCompletionAdapter.startDateAdapter.decode(it) },
      cursor.getString(18)?.let { localCompletionAdapter.completionDateAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { localCompletionAdapter.uploadAnswersAdapter.decode(it) }
    )
  }

  /**
   * The first lambda parameter is named id_ because id would shadow this function's argument. The
   * sixteenth is named completionId, since id_ is already taken.
   */
  public fun getTaskById(id: String): Query<GetTaskById> = getTaskById(id) {
      id_,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      completionId,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded, upload_answers ->
    GetTaskById(
      id_,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index,
      completionId,
      local_task_id,
      start_date,
      completion_date,
      answers,
      uploaded,
      upload_answers
    )
  }

  /**
   * Reads localTask alone, so it listens only on that table. Columns 0, 1, 2, 5, 6 and 9 are read
   * with !!, so a task stored with NULL in any of them throws here, even though the joined readers
   * accept NULL there.
   */
  public fun <T : Any> getTaskWithoutCompletionById(id: String, mapper: (
    id: String,
    name: String,
    introduction: String,
    taskSetId: String?,
    enabled: Boolean,
    type: TaskType,
    thumbnailUrl: String,
    sampleRate: SamplingRate?,
    notificationDate: Timestamp2?,
    completionEndDate: Timestamp2,
    completionStatus: Boolean,
    numberOfQuestions: Long?,
    color: Color?,
    config: TaskExtraConfig?,
    index: Long?
  ) -> T): Query<T> = GetTaskWithoutCompletionByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getString(5)!!.let { localTaskAdapter.typeAdapter.decode(it) },
      cursor.getString(6)!!,
      cursor.getDouble(7)?.let { localTaskAdapter.sampleRateAdapter.decode(it) },
      cursor.getString(8)?.let { localTaskAdapter.notificationDateAdapter.decode(it) },
      cursor.getString(9)!!.let { localTaskAdapter.completionEndDateAdapter.decode(it) },
      cursor.getBoolean(10)!!,
      cursor.getLong(11),
      cursor.getString(12)?.let { localTaskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { localTaskAdapter.configAdapter.decode(it) },
      cursor.getLong(14)
    )
  }

  public fun getTaskWithoutCompletionById(id: String): Query<LocalTask> =
      getTaskWithoutCompletionById(id) {
      id_,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index ->
    LocalTask(
      id_,
      name,
      introduction,
      taskSetId,
      enabled,
      type,
      thumbnailUrl,
      sampleRate,
      notificationDate,
      completionEndDate,
      completionStatus,
      numberOfQuestions,
      color,
      config,
      index
    )
  }

  /**
   * EXISTS yields 0 or 1, so the value is never NULL. It turns true once any localTask row exists,
   * whatever that row holds.
   */
  public fun isProjectTasksInitialized(): Query<Boolean> = Query(2073266376, arrayOf("localTask"),
      driver, "LocalTask.sq", "isProjectTasksInitialized",
      """SELECT EXISTS (SELECT 1 FROM localTask)""") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * INSERT OR REPLACE: a row that clashes on a primary or unique key is deleted and the new one
   * inserted. Every column is overwritten, and a null field becomes NULL. This runs outside any
   * transaction unless the caller opens one.
   */
  public fun insertOrReplaceTask(localTask: LocalTask) {
    // VALUES is positional, so bind indexes 0 to 14 must follow the localTask column order
    // exactly. A schema change that adds or reorders a column needs this list, the binds and the
    // count of 15 changed together.
    driver.execute(-199321973, """
    |INSERT OR REPLACE INTO localTask
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 15) {
          bindString(0, localTask.id)
          bindString(1, localTask.name)
          bindString(2, localTask.introduction)
          bindString(3, localTask.task_set_id)
          bindBoolean(4, localTask.enabled)
          // Nullable fields pass through their adapter only when set. A null field binds SQL NULL.
          bindString(5, localTask.type?.let { localTaskAdapter.typeAdapter.encode(it) })
          bindString(6, localTask.thumbnail_url)
          bindDouble(7, localTask.samplerate?.let { localTaskAdapter.sampleRateAdapter.encode(it) })
          bindString(8, localTask.notification_date?.let {
              localTaskAdapter.notificationDateAdapter.encode(it) })
          bindString(9, localTask.completion_end_date?.let {
              localTaskAdapter.completionEndDateAdapter.encode(it) })
          bindBoolean(10, localTask.completion_status)
          bindLong(11, localTask.number_of_questions)
          bindString(12, localTask.color?.let { localTaskAdapter.colorAdapter.encode(it) })
          bindString(13, localTask.config?.let { localTaskAdapter.configAdapter.encode(it) })
          bindLong(14, localTask.index)
        }
    // Only localTask is named. Every joined query here also listens on localTask, so each of them
    // still refreshes.
    notifyQueries(-199321973) { emit ->
      emit("localTask")
    }
  }

  /**
   * Listens only on localTask, the one table its SQL reads.
   */
  private inner class CountEnabledTaskByTaskTypeQuery<out T : Any>(
    public val type: TaskType,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(527014842, """
    |SELECT COUNT(localTask.id) FROM localTask
    |WHERE localTask.type=? AND localTask.enabled = 1
    """.trimMargin(), mapper, 1) {
          bindString(0, localTaskAdapter.typeAdapter.encode(type))
        }

    override fun toString(): String = "LocalTask.sq:countEnabledTaskByTaskType"
  }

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

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One "?" placeholder per element of the IN list
      val typeIndexes = createArguments(count = type.size)
      // The SQL text changes with the collection size, so no single identifier can stand for it
      // and null is passed.
      return driver.executeQuery(null, """
          |SELECT COUNT(localTask.id) FROM localTask
          |WHERE localTask.type IN $typeIndexes AND localTask.enabled = 1
          """.trimMargin(), mapper, type.size) {
            // Bind indexes start at 0 and follow the iteration order of the collection, one per
            // placeholder made by createArguments.
            type.forEachIndexed { index, item ->
              bindString(index, localTaskAdapter.typeAdapter.encode(item))
            }
          }
    }

    override fun toString(): String = "LocalTask.sq:countEnabledTaskByTaskTypeList"
  }

  /**
   * Listens on both tables because the join reads localCompletion. The SQL text differs between
   * the IS and = forms, so no fixed identifier is passed.
   */
  private inner class FetchSubTasksQuery<out T : Any>(
    public val task_set_id: String?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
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
          // A null task_set_id binds NULL. Paired with "IS", it matches rows whose task_set_id is
          // NULL, the same top-level set that fetchTaskList returns.
          bindString(0, task_set_id)
        }

    override fun toString(): String = "LocalTask.sq:fetchSubTasks"
  }

  /**
   * The WHERE clause reads localCompletion columns, so this query must listen on both tables to
   * refresh when a completion starts or finishes.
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
          bindString(0, id)
        }

    override fun toString(): String = "LocalTask.sq:getTaskById"
  }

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
          bindString(0, localTaskAdapter.typeAdapter.encode(type))
        }

    override fun toString(): String = "LocalTask.sq:getTaskListByTaskType"
  }

  /**
   * Only localTask is listened to, so a change to completions alone does not re-run this query.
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
          bindString(0, id)
        }

    override fun toString(): String = "LocalTask.sq:getTaskWithoutCompletionById"
  }
}
