package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import common.Attachment
import common.Timestamp
import database.ItemType
import database.TaskType
import app.model.SamplingRate
import model.TaskExtraConfig
import ui.Color

/**
 * Task columns decode through taskAdapter, completion columns through completionAdapter, and the
 * question type through questionAdapter. TransacterImpl adds transaction support over driver.
 */
class LocalTaskQueries(
    driver: SqlDriver,
    private val taskAdapter: Task.Adapter,
    private val questionAdapter: Question.Adapter,
    private val completionAdapter: Completion.Adapter,
) : TransacterImpl(driver) {
    /**
     * Lists ids of tasks whose sync flag is 0. Only Task is observed, so no other table's changes
     * re-run it. DISTINCT keeps each id once.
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
     * Columns 15 to 21 come from the LEFT JOIN on Completion, so they are nullable and decoded
     * only when present. Columns 0 to 5 are read with !! and throw if the row holds NULL there.
     * Cursor indexes must follow the SELECT order exactly.
     */
    public fun <T : Any> getInProgressTaskListByTaskType(
        typeSlug: String,
        createdAt: Timestamp,
        mapper: (
            id: String,
            name: String,
            description: String,
            schedule_description: String,
            sync: Boolean,
            type_: TaskType,
            iterationId: String?,
            samplingRate: SamplingRate?,
            createdAt: Timestamp?,
            updatedAt: Timestamp?,
            scheduleRepeat: Boolean?,
            miliseconds: Long?,
            color: Color?,
            miscellaneousData: TaskExtraConfig?,
            taskRecordId: Long?,
            timezone: String?,
            label: String?,
            taskStartedAt: Timestamp?,
            taskFinishedAt: Timestamp?,
            note: String?,
            uploaded: Boolean?,
            file: Attachment?,
        ) -> T,
    ): Query<T> = GetInProgressTaskListByTaskTypeQuery(typeSlug, createdAt) { cursor ->
      mapper(
        cursor.getString(0)!!,
          cursor.getString(1)!!,
          cursor.getString(2)!!,
          cursor.getString(3)!!,
          cursor.getBoolean(4)!!,
          taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
          cursor.getString(6),
          cursor.getString(7)?.let { taskAdapter.sampling_rateAdapter.decode(it) },
          cursor.getLong(8)?.let { taskAdapter.createdAtAdapter.decode(it) },
          cursor.getLong(9)?.let { taskAdapter.updateAtAdapter.decode(it) },
          cursor.getBoolean(10),
          cursor.getLong(11),
          cursor.getString(12)?.let { taskAdapter.colorAdapter.decode(it) },
          cursor.getString(13)?.let { taskAdapter.miscellaneousDataAdapter.decode(it) },
          cursor.getLong(14),
          cursor.getString(15),
          cursor.getString(16),
          cursor.getLong(17)?.let { completionAdapter.taskStartedAtAdapter.decode(it) },
          cursor.getLong(18)?.let { completionAdapter.taskFinishedAtAdapter.decode(it) },
          cursor.getString(19),
          cursor.getBoolean(20),
          cursor.getString(21)?.let { completionAdapter.fileAdapter.decode(it) }
      )
    }

    /**
     * The lambda names its argument createdAt_ so it does not shadow the createdAt parameter.
     * Arguments pass to InProgressTask by position, so their order must match its constructor.
     */
    public fun getInProgressTaskListByTaskType(
        typeSlug: String,
        createdAt: Timestamp,
    ): Query<InProgressTask> = getInProgressTaskListByTaskType(typeSlug, createdAt) { id, name, description,
        schedule_description, sync, type_, iterationId, samplingRate, createdAt_, updatedAt, scheduleRepeat,
        miliseconds, color, miscellaneousData, taskRecordId, timezone, label, taskStartedAt, taskFinishedAt, note,
        uploaded, file ->
      InProgressTask(
          id,
          name,
          description,
          schedule_description,
          sync,
          type_,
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
     * Cursor indexes mirror the SELECT list in FetchTaskListQuery. Reordering either side breaks
     * the decode.
     */
    public fun <T : Any> fetchTaskList(typeSlug: String, mapper: (
        id: String,
        name: String,
        description: String,
        schedule_description: String,
        sync: Boolean,
        type: TaskType,
        iterationId: String?,
        samplingRate: SamplingRate?,
        createdAt: Timestamp?,
        updatedAt: Timestamp?,
        scheduleRepeat: Boolean?,
        miliseconds: Long?,
        color: Color?,
        miscellaneousData: TaskExtraConfig?,
        taskRecordId: Long?,
        timezone: String?,
        label: String?,
        taskStartedAt: Timestamp?,
        taskFinishedAt: Timestamp?,
        note: String?,
        uploaded: Boolean?,
        file: Attachment?,
    ) -> T): Query<T> = FetchTaskListQuery(typeSlug) { cursor ->
      mapper(
        cursor.getString(0)!!,
          cursor.getString(1)!!,
          cursor.getString(2)!!,
          cursor.getString(3)!!,
          cursor.getBoolean(4)!!,
          taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
          cursor.getString(6),
          cursor.getString(7)?.let { taskAdapter.sampling_rateAdapter.decode(it) },
          cursor.getLong(8)?.let { taskAdapter.createdAtAdapter.decode(it) },
          cursor.getLong(9)?.let { taskAdapter.updateAtAdapter.decode(it) },
          cursor.getBoolean(10),
          cursor.getLong(11),
          cursor.getString(12)?.let { taskAdapter.colorAdapter.decode(it) },
          cursor.getString(13)?.let { taskAdapter.miscellaneousDataAdapter.decode(it) },
          cursor.getLong(14),
          cursor.getString(15),
          cursor.getString(16),
          cursor.getLong(17)?.let { completionAdapter.taskStartedAtAdapter.decode(it) },
          cursor.getLong(18)?.let { completionAdapter.taskFinishedAtAdapter.decode(it) },
          cursor.getString(19),
          cursor.getBoolean(20),
          cursor.getString(21)?.let { completionAdapter.fileAdapter.decode(it) }
      )
    }

    /**
     * Arguments reach TaskListItem by position, so the order must match its constructor.
     */
    public fun fetchTaskList(typeSlug: String): Query<TaskListItem> = fetchTaskList(typeSlug) { id, name,
        description, schedule_description, sync, type, iterationId, samplingRate, createdAt, updatedAt,
        scheduleRepeat, miliseconds, color, miscellaneousData, taskRecordId, timezone, label, taskStartedAt,
        taskFinishedAt, note, uploaded, file ->
      TaskListItem(
          id,
          name,
          description,
          schedule_description,
          sync,
          type,
          iterationId,
          samplingRate,
          createdAt,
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
     * Columns 15 to 25 come through inner joins and are read with !!, so a NULL in any of them
     * throws. t.taskRecordId arrives as taskItemId and q.sync as questionId.
     */
    public fun <T : Any> getFullTask(id: String, mapper: (
        id: String,
        name: String,
        description: String,
        schedule_description: String,
        sync: Boolean,
        type: TaskType,
        iterationId: String?,
        samplingRate: SamplingRate?,
        createdAt: Timestamp?,
        updatedAt: Timestamp?,
        scheduleRepeat: Boolean?,
        miliseconds: Long?,
        color: Color?,
        miscellaneousData: TaskExtraConfig?,
        taskItemId: Long?,
        id_: String,
        task_id: String,
        legend: String,
        description_: String,
        order: Long,
        id__: String,
        label: String,
        description__: String,
        section_id: String,
        value: Long,
        type_: ItemType,
        questionId: Boolean?,
    ) -> T): Query<T> = GetFullTaskQuery(id) { cursor ->
      mapper(
        cursor.getString(0)!!,
          cursor.getString(1)!!,
          cursor.getString(2)!!,
          cursor.getString(3)!!,
          cursor.getBoolean(4)!!,
          taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
          cursor.getString(6),
          cursor.getString(7)?.let { taskAdapter.sampling_rateAdapter.decode(it) },
          cursor.getLong(8)?.let { taskAdapter.createdAtAdapter.decode(it) },
          cursor.getLong(9)?.let { taskAdapter.updateAtAdapter.decode(it) },
          cursor.getBoolean(10),
          cursor.getLong(11),
          cursor.getString(12)?.let { taskAdapter.colorAdapter.decode(it) },
          cursor.getString(13)?.let { taskAdapter.miscellaneousDataAdapter.decode(it) },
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
          questionAdapter.typeAdapter.decode(cursor.getString(25)!!),
          cursor.getBoolean(26)
      )
    }

    /**
     * Arguments pass to FullTask by position. The names id_task, id_ and id__ keep the task,
     * section and question ids apart.
     */
    public fun getFullTask(id: String): Query<FullTask> = getFullTask(id) { id_task, name, description,
        schedule_description, sync, type, iterationId, samplingRate, createdAt, updatedAt, scheduleRepeat,
        miliseconds, color, miscellaneousData, taskItemId, id_, task_id, legend, description_, order, id__, label,
        description__, section_id, value, type_, questionId ->
      FullTask(
          id_task,
          name,
          description,
          schedule_description,
          sync,
          type,
          iterationId,
          samplingRate,
          createdAt,
          updatedAt,
          scheduleRepeat,
          miliseconds,
          color,
          miscellaneousData,
          taskItemId,
          id_,
          task_id,
          legend,
          description_,
          order,
          id__,
          label,
          description__,
          section_id,
          value,
          type_,
          questionId
      )
    }

    /**
     * Maps the same 22 columns in the same order as getInProgressTaskListByTaskType. The column
     * selection is the same even though the row filter differs.
     */
    public fun <T : Any> summaryOfTasksBySlug(
        typeSlug: String,
        createdAt: Timestamp,
        mapper: (
            id: String,
            name: String,
            description: String,
            schedule_description: String,
            sync: Boolean,
            type: TaskType,
            iterationId: String?,
            samplingRate: SamplingRate?,
            createdAt: Timestamp?,
            updatedAt: Timestamp?,
            scheduleRepeat: Boolean?,
            miliseconds: Long?,
            color: Color?,
            miscellaneousData: TaskExtraConfig?,
            taskRecordId: Long?,
            timezone: String?,
            label: String?,
            taskStartedAt: Timestamp?,
            taskFinishedAt: Timestamp?,
            note: String?,
            uploaded: Boolean?,
            file: Attachment?,
        ) -> T,
    ): Query<T> = SummaryOfTasksBySlugQuery(typeSlug, createdAt) { cursor ->
      mapper(
        cursor.getString(0)!!,
          cursor.getString(1)!!,
          cursor.getString(2)!!,
          cursor.getString(3)!!,
          cursor.getBoolean(4)!!,
          taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
          cursor.getString(6),
          cursor.getString(7)?.let { taskAdapter.sampling_rateAdapter.decode(it) },
          cursor.getLong(8)?.let { taskAdapter.createdAtAdapter.decode(it) },
          cursor.getLong(9)?.let { taskAdapter.updateAtAdapter.decode(it) },
          cursor.getBoolean(10),
          cursor.getLong(11),
          cursor.getString(12)?.let { taskAdapter.colorAdapter.decode(it) },
          cursor.getString(13)?.let { taskAdapter.miscellaneousDataAdapter.decode(it) },
          cursor.getLong(14),
          cursor.getString(15),
          cursor.getString(16),
          cursor.getLong(17)?.let { completionAdapter.taskStartedAtAdapter.decode(it) },
          cursor.getLong(18)?.let { completionAdapter.taskFinishedAtAdapter.decode(it) },
          cursor.getString(19),
          cursor.getBoolean(20),
          cursor.getString(21)?.let { completionAdapter.fileAdapter.decode(it) }
      )
    }

    /**
     * Uses createdAt_ for the same shadowing reason as the in-progress overload. The order must
     * match the TaskSummary constructor.
     */
    public fun summaryOfTasksBySlug(
        typeSlug: String,
        createdAt: Timestamp,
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
     * Rows must match created_at exactly, so ORDER BY only sorts equal values. The LEFT JOIN uses
     * BETWEEN, which includes both ends. A completion from 100 to 200 matches a task created at
     * 200 but not one created at 201; for that task the completion columns come back NULL. A task
     * covered by several completions appears once per completion.
     */
    internal inner class GetInProgressTaskListByTaskTypeQuery<out T : Any>(
        public val typeSlug: String,
        public val createdAt: Timestamp,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Writes notified for Task, _Slug or Completion re-run the query for live observers. A
         * table added to the SQL must be added here and in removeListener.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("Task", "_Slug", "Completion", listener = listener)
        }

        /**
         * Must name the same tables as addListener, or the listener stays registered on the tables
         * left out.
         */
        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("Task", "_Slug", "Completion", listener = listener)
        }

        /**
         * createdAt is encoded with the same adapter that decodes t.created_at, so the comparison
         * runs on the stored Long form. Placeholders bind in order, slug first and time second.
         * The identifier must differ from every other statement's, since drivers may key
         * prepared-statement caches on it.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
                identifier = 72231333,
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
        |INNER JOIN _Slug AS s ON s.taskId = t.id
        |  AND s.typeSlug = ?
        |LEFT JOIN Completion AS c ON c.taskId = t.id
        |  AND t.created_at BETWEEN c.taskStartedAt AND c.taskFinishedAt
        |WHERE
        |  t.created_at = ?
        |ORDER BY t.created_at DESC
        """.trimMargin(),
                mapper = mapper,
                parameters = 2,
                binders = {
      bindString(0, typeSlug)
          bindLong(1, taskAdapter.createdAtAdapter.encode(createdAt))
          },
            )

        override fun toString(): String = "LocalTask.sq:getInProgressTaskListByTaskType"
    }

    /**
     * Applies no time filter. It lists every task of the slug, newest created_at first, repeated
     * once per covering completion.
     */
    internal inner class FetchTaskListQuery<out T : Any>(
        public val typeSlug: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("Task", "_Slug", "Completion", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("Task", "_Slug", "Completion", listener = listener)
        }

        /**
         * The single placeholder is the slug. Completion columns are NULL for tasks whose
         * created_at no completion window covers.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
                identifier = 1572427344,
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
        |INNER JOIN _Slug AS s ON s.taskId = t.id
        |  AND s.typeSlug = ?
        |LEFT JOIN Completion AS c ON c.taskId = t.id
        |  AND t.created_at BETWEEN c.taskStartedAt AND c.taskFinishedAt
        |ORDER BY t.created_at DESC
        """.trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = { bindString(0, typeSlug) },
            )

        override fun toString(): String = "LocalTask.sq:fetchTaskList"
    }

    /**
     * Returns one row per question, with the task and section columns repeated on each row. The
     * INNER JOINs drop sections without questions, so an unknown id and a task with no questions
     * both give no rows. Only section order is fixed. Questions within a section come in whatever
     * order the database returns.
     */
    internal inner class GetFullTaskQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Listens only to the three tables the SQL reads, so writes to _Slug or Completion do not
         * re-run this query. Keep this list in step with the FROM clause.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("Task", "QuestionSection", "Question", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("Task", "QuestionSection", "Question", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
                identifier = -2087880671,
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
        |  qs.id,
        |  qs.task_id,
        |  qs.legend,
        |  qs.description,
        |  qs.`order`,
        |  q.id,
        |  q.label,
        |  q.description,
        |  q.section_id,
        |  q.value,
        |  q.type,
        |  q.sync
        |FROM Task AS t
        |INNER JOIN QuestionSection AS qs ON qs.task_id = t.id
        |INNER JOIN Question AS q ON q.section_id = qs.id
        |WHERE t.id = ?
        |ORDER BY qs.`order` ASC
        """.trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = { bindString(0, id) },
            )

        override fun toString(): String = "LocalTask.sq:getFullTask"
    }

    /**
     * Adds to the comment on execute below. With tasks of the slug at 10, 20 and 30, a time of 30
     * returns the task at 20, because the subquery uses a strict less-than. A time of 10 leaves
     * MAX as NULL, the outer equality never holds, and the result is empty. typeSlug is bound
     * twice, once for the outer join and once inside the subquery, so parameters is 3 and the bind
     * indexes follow placeholder order.
     */
    internal inner class SummaryOfTasksBySlugQuery<out T : Any>(
        public val typeSlug: String,
        public val createdAt: Timestamp,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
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
          bindLong(2, taskAdapter.createdAtAdapter.encode(createdAt))
          },
            )

        override fun toString(): String = "LocalTask.sq:summaryOfTasksBySlug"
    }
}
