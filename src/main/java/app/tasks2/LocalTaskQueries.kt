package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.common.Attachment
import app.common.Timestamp2
import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.ui.Color
import database.TaskType

/**
 * Runs the task and completion SQL against one driver. The two adapters convert the custom column
 * types to and from stored strings and longs. Every write notifies listeners on "localTask", so
 * the list queries re-run after it.
 */
public class LocalTaskQueries(
  driver: SqlDriver,
  private val taskAdapter: LocalTask.Adapter,
  private val completionAdapter: LocalCompletion.Adapter,
) : TransacterImpl(driver) {
  /**
   * Looks up by id alone, with no enabled or time-limit filter, so it also returns tasks that the
   * list queries hide.
   */
  public fun getTaskWithoutCompletionById(id: String): Query<LocalTask> =
      getTaskWithoutCompletionById(id) { id_, name, description, schedule_description,
      scheduleRepeat, type, taskSetId, accSamplingRate, createdAt, updatedAt, enabled, orderIndex,
      color, extraConfigJson, timeLimitSeconds ->
    LocalTask(
      id_,
      name,
      description,
      schedule_description,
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
   * The cursor indexes 0 to 14 follow the column order of localTask because the SQL uses SELECT *.
   * Reordering or adding table columns shifts every index here. A nullable column goes through its
   * adapter only when non-null, so adapters never see null.
   */
  public fun <T : Any> getTaskWithoutCompletionById(id: String, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    scheduleRepeat: Boolean,
    type: TaskType,
    taskSetId: String?,
    accSamplingRate: SamplingRate?,
    createdAt: Timestamp2?,
    updatedAt: Timestamp2?,
    enabled: Boolean?,
    orderIndex: Long?,
    color: Color?,
    extraConfigJson: TaskExtraConfig?,
    timeLimitSeconds: Long?,
  ) -> T): Query<T> = GetTaskWithoutCompletionByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { taskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { taskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { taskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { taskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { taskAdapter.extraConfigAdapter.decode(it) },
      cursor.getLong(14)
    )
  }

  /**
   * Same row mapping as getTaskWithoutCompletionById, filtered by type.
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

  public fun <T : Any> getLocalTaskList(type: TaskType, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    scheduleRepeat: Boolean,
    type: TaskType,
    taskSetId: String?,
    accSamplingRate: SamplingRate?,
    createdAt: Timestamp2?,
    updatedAt: Timestamp2?,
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
      taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { taskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { taskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { taskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { taskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { taskAdapter.extraConfigAdapter.decode(it) },
      cursor.getLong(14)
    )
  }

  /**
   * Same filters as the typed list but across all types.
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
   * The id 936_642_337 keys this statement in the driver's cache, so it must stay distinct from
   * the other identifiers in this class. A NULL enabled counts as enabled. With no type filter,
   * every type is listed, ordered by orderIndex with NULL orderIndex rows last.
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
    createdAt: Timestamp2?,
    updatedAt: Timestamp2?,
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
      taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { taskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { taskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { taskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { taskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { taskAdapter.extraConfigAdapter.decode(it) },
      cursor.getLong(14)
    )
  }

  /**
   * Typed task list minus the rows removed by the EXCEPT in GetDoingTaskListQuery.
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

  public fun <T : Any> getDoingTaskList(type: TaskType, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    scheduleRepeat: Boolean,
    type: TaskType,
    taskSetId: String?,
    accSamplingRate: SamplingRate?,
    createdAt: Timestamp2?,
    updatedAt: Timestamp2?,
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
      taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { taskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { taskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { taskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { taskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { taskAdapter.extraConfigAdapter.decode(it) },
      cursor.getLong(14)
    )
  }

  /**
   * Flattens each task row and its optionally joined completion into one TaskCompletion. The
   * columns from id_ onward come from localCompletion.
   */
  public fun fetchAllTaskCompletions(
    date: Timestamp2,
    flag: Boolean,
  ): Query<TaskCompletion> = fetchAllTaskCompletions(date, flag) { id,
      name, description, schedule_description, scheduleRepeat, type, taskSetId, accSamplingRate,
      createdAt, updatedAt, enabled, orderIndex, color, extraConfigJson, timeLimitSeconds,
      id_, task_id, completionCreatedAt, completionUpdatedAt, data_, uploaded, attachment ->
    TaskCompletion(
      id,
      name,
      description,
      schedule_description,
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
      timeLimitSeconds,
      id_,
      task_id,
      completionCreatedAt,
      completionUpdatedAt,
      data_,
      uploaded,
      attachment
    )
  }

  /**
   * Indexes 15 to 21 are the localCompletion columns that follow localTask.* in the SELECT. Their
   * order must track the completion table's column order.
   */
  public fun <T : Any> fetchAllTaskCompletions(date: Timestamp2, flag: Boolean, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    scheduleRepeat: Boolean,
    type: TaskType,
    taskSetId: String?,
    accSamplingRate: SamplingRate?,
    createdAt: Timestamp2?,
    updatedAt: Timestamp2?,
    enabled: Boolean?,
    orderIndex: Long?,
    color: Color?,
    extraConfigJson: TaskExtraConfig?,
    timeLimitSeconds: Long?,
    id_: String,
    task_id: String,
    createdAt_: Timestamp2?,
    updatedAt_: Timestamp2?,
    data: String?,
    uploaded: Boolean?,
    attachment: Attachment?,
  ) -> T): Query<T> = TaskWithCompletionQuery(date, flag) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { taskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { taskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { taskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { taskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { taskAdapter.extraConfigAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getLong(17)?.let { completionAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(18)?.let { completionAdapter.updatedAtAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { completionAdapter.attachmentAdapter.decode(it) }
    )
  }

  /**
   * Same shape as fetchAllTaskCompletions, but limited to rows whose extra_data equals task_id.
   */
  public fun fetchSubTasks(task_id: String, date: Timestamp2): Query<FetchSubTasks> =
      fetchSubTasks(task_id, date) { id, name, description, schedule_description, scheduleRepeat,
      type, taskSetId, accSamplingRate, createdAt, updatedAt, enabled, orderIndex, color,
      extraConfigJson, timeLimitSeconds, id_, task_id_, completionCreatedAt, completionUpdatedAt,
      data_, uploaded, attachment ->
    FetchSubTasks(
      id,
      name,
      description,
      schedule_description,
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
      timeLimitSeconds,
      id_,
      task_id_,
      completionCreatedAt,
      completionUpdatedAt,
      data_,
      uploaded,
      attachment
    )
  }

  /**
   * The completion fields id_ and task_id are nullable here because the LEFT JOIN yields nulls
   * when no completion matches.
   */
  public fun <T : Any> fetchSubTasks(
    task_id: String,
    date: Timestamp2,
    mapper: (
      id: String,
      name: String,
      description: String,
      schedule_description: String,
      scheduleRepeat: Boolean,
      type: TaskType,
      taskSetId: String?,
      accSamplingRate: SamplingRate?,
      createdAt: Timestamp2?,
      updatedAt: Timestamp2?,
      enabled: Boolean?,
      orderIndex: Long?,
      color: Color?,
      extraConfigJson: TaskExtraConfig?,
      timeLimitSeconds: Long?,
      id_: String?,
      task_id: String?,
      createdAt_: Timestamp2?,
      updatedAt_: Timestamp2?,
      data: String?,
      uploaded: Boolean?,
      attachment: Attachment?,
    ) -> T,
  ): Query<T> = SubTaskQuery(task_id, date) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      taskAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6),
      cursor.getString(7)?.let { taskAdapter.accSamplingRateAdapter.decode(it) },
      cursor.getLong(8)?.let { taskAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(9)?.let { taskAdapter.updatedAtAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getLong(11),
      cursor.getString(12)?.let { taskAdapter.colorAdapter.decode(it) },
      cursor.getString(13)?.let { taskAdapter.extraConfigAdapter.decode(it) },
      cursor.getLong(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getLong(17)?.let { completionAdapter.createdAtAdapter.decode(it) },
      cursor.getLong(18)?.let { completionAdapter.updatedAtAdapter.decode(it) },
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getString(21)?.let { completionAdapter.attachmentAdapter.decode(it) }
    )
  }

  /**
   * Uses the same enabled and time-limit filters as getLocalTaskList(type), so the count equals
   * that list's size when both run against the same data. COUNT(*) always returns one row, 0 when
   * nothing matches, so the !! holds.
   */
  public fun countEnabledTaskByTaskType(type: TaskType): Query<Long> =
      CountEnabledTaskByTaskTypeQuery(type) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * An unknown id yields no row at all, so the mapper is never called.
   */
  public fun rowId(id: String): Query<Long> = RowIdQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * INSERT OR REPLACE deletes any row that conflicts on a unique key and then inserts the new one.
   * As a result, the rowid returned by rowId can differ before and after a replace.
   */
  public fun insertTask(localTask: LocalTask) {
    // The 15 binders below must match the column list by position. Index 0 goes to id and index 14
    // to timeLimitSeconds.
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
      bindString(0, localTask.id)
      bindString(1, localTask.name)
      bindString(2, localTask.description)
      bindString(3, localTask.schedule_description)
      bindBoolean(4, localTask.scheduleRepeat)
      // type is non-null and always encoded. The optional columns below bind NULL when absent,
      // without calling their adapters.
      bindString(5, taskAdapter.typeAdapter.encode(localTask.type))
      bindString(6, localTask.taskSetId)
      bindString(7, localTask.accSamplingRate?.let { taskAdapter.accSamplingRateAdapter.encode(it) })
      bindLong(8, localTask.createdAt?.let { taskAdapter.createdAtAdapter.encode(it) })
      bindLong(9, localTask.updatedAt?.let { taskAdapter.updatedAtAdapter.encode(it) })
      bindBoolean(10, localTask.enabled)
      bindLong(11, localTask.orderIndex)
      bindString(12, localTask.color?.let { taskAdapter.colorAdapter.encode(it) })
      bindString(13, localTask.extraConfigJson?.let { taskAdapter.extraConfigAdapter.encode(it) })
      bindLong(14, localTask.timeLimitSeconds)
    }
    // The notify identifier matches the execute identifier. Emitting "localTask" re-runs every
    // query listening on that table, including the joined ones.
    notifyQueries(1_751_712_420) { emit ->
      emit("localTask")
    }
  }

  /**
   * Listens only on localTask, so completion writes do not re-run it.
   */
  private inner class GetTaskWithoutCompletionByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> R): QueryResult<R> = driver.executeQuery(
      identifier = -938_663_843,
      sql = """
          |SELECT *
          |FROM localTask
          |WHERE id = ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
        bindString(0, id)
      }
    )

    override fun toString(): String = "LocalTask.sq:getTaskWithoutCompletionById"
  }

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
     * A task is kept once its limit has elapsed: timeLimitSeconds <= now minus
     * unixepoch(createdAt). For example, if unixepoch(createdAt) gives 1000 and now is 1100, a
     * limit of 60 keeps the row and a limit of 300 hides it. A NULL createdAt makes the comparison
     * NULL, which hides the row unless timeLimitSeconds is NULL. The listener covers only
     * localTask, so passing time alone does not re-run the query.
     */
    override fun <R> execute(mapper: (SqlCursor) -> R): QueryResult<R> = driver.executeQuery(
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
        bindString(0, taskAdapter.typeAdapter.encode(type))
      }
    )

    override fun toString(): String = "LocalTask.sq:getLocalTaskList"
  }

  private inner class GetDoingTaskListQuery<out T : Any>(
    public val type: TaskType,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Both tables are listened to because the EXCEPT branch reads localCompletion.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", "localCompletion", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", "localCompletion", listener = listener)
    }

    /**
     * EXCEPT removes whole rows that appear on the right side, so both sides must project the same
     * localTask columns in the same order. It also collapses duplicate rows. The ORDER BY sits
     * outside the subquery so that it applies after the difference.
     */
    override fun <R> execute(mapper: (SqlCursor) -> R): QueryResult<R> = driver.executeQuery(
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
          |  WHERE localTask.id IN(
          |        SELECT lc.id
          |        FROM localCompletion lc
          |    )
          |    AND localTask.type = 'SINGLE'
          |)
          |ORDER BY orderIndex DESC
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
        bindString(0, taskAdapter.typeAdapter.encode(type))
      }
    )

    override fun toString(): String = "LocalTask.sq:getDoingTaskList"
  }

  /**
   * Reads tasks together with at most the completions allowed by the flag and the day window
   * starting at date.
   */
  private inner class TaskWithCompletionQuery<out T : Any>(
    public val date: Timestamp2,
    flag: Boolean?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The SQL only tests the lowest bit (? & 0x01). A set bit selects the "uncompleted" branches,
     * and a clear bit selects the "completed in window" branches. The public entry point passes a
     * non-null Boolean.
     */
    public val flag: Long? = flag?.let(::boolValue)

    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", "localCompletion", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", "localCompletion", listener = listener)
    }

    /**
     * The completion filters live in the ON clause, so a task with no qualifying completion still
     * produces a row with null completion columns. Only WHERE localTask.enabled removes tasks, and
     * there a NULL enabled counts as false, unlike the list queries. The 12 binders follow the
     * placeholder order, repeated per type branch: flag, flag, window start, window end. The
     * window is half-open, from encode(date) inclusive to encode(date.plus(1.bizDays)) exclusive,
     * so a completion stamped exactly at the upper bound falls outside it. ORDER BY
     * localCompletion.createdAt DESC puts rows without a joined completion last, because SQLite
     * sorts NULL lowest.
     */
    override fun <R> execute(mapper: (SqlCursor) -> R): QueryResult<R> = driver.executeQuery(
      identifier = -140_323_999,
      sql = """
          |SELECT localTask.*, localCompletion.*
          |FROM localTask
          |LEFT JOIN localCompletion ON localTask.id = localCompletion.task_id
          |    AND /* not repeat task */(((localTask.type = 'SINGLE' AND (/* uncompleted */(? & 0x01) AND  NOT EXISTS(SELECT 1 FROM localCompletion WHERE localCompletion.id = localTask.id)) OR (/* completed */! (? & 0x01) AND EXISTS(SELECT * FROM localTask AS t INNER JOIN localCompletion AS c ON t.id = c.id WHERE t.scheduleRepeat = 0 AND t.id = localTask.id AND c.createdAt >= (?) AND c.createdAt < (?))))
          |            /* as-needed task */OR (localTask.type = 'AS_NEEDED' AND (/* uncompleted*/(? & 0x01) AND NOT EXISTS(SELECT 1 FROM localCompletion WHERE localCompletion.id = localTask.id) OR (/* complete in the current date */! (? & 0x01) AND EXISTS(SELECT * FROM localTask AS t INNER JOIN localCompletion AS c ON t.id = c.id WHERE t.id = localTask.id AND t.type = 'AS_NEEDED' AND c.createdAt >= (?) AND c.createdAt < (?)))))
          |        /* repeat task */ OR ((/* uncompleted */(? & 0x01) AND NOT EXISTS(SELECT 1 FROM localCompletion WHERE localCompletion.id = localTask.id)) OR (/* completed  uncompleted in the current date */! (? & 0x01) AND EXISTS(SELECT * FROM localTask AS t INNER JOIN localCompletion AS c ON t.id = c.id WHERE localTask.type = 'REPEATING' AND t.id = localTask.id AND c.createdAt >= (?) AND c.createdAt < (?)))))
          |WHERE localTask.enabled
          |ORDER BY localCompletion.createdAt DESC, localTask.orderIndex DESC
          """.trimMargin(),
      mapper = mapper,
      parameters = 12,
      binders = {
        bindLong(0, flag)
        bindLong(1, flag)
        bindLong(2, completionAdapter.createdAtAdapter.encode(date))
        bindLong(3, completionAdapter.createdAtAdapter.encode(date.plus(1.bizDays)))
        bindLong(4, flag)
        bindLong(5, flag)
        bindLong(6, completionAdapter.createdAtAdapter.encode(date))
        bindLong(7, completionAdapter.createdAtAdapter.encode(date.plus(1.bizDays)))
        bindLong(8, flag)
        bindLong(9, flag)
        bindLong(10, completionAdapter.createdAtAdapter.encode(date))
        bindLong(11, completionAdapter.createdAtAdapter.encode(date.plus(1.bizDays)))
      }
    )

    override fun toString(): String = "LocalTask.sq:fetchAllTaskCompletions"
  }

  /**
   * Like TaskWithCompletionQuery, but the branches compare each row against the task named by
   * task_id rather than against a flag.
   */
  private inner class SubTaskQuery<out T : Any>(
    public val task_id: String,
    public val date: Timestamp2,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", "localCompletion", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", "localCompletion", listener = listener)
    }

    /**
     * Of the 22 binders, positions 5–6, 12–13 and 19–20 carry the day window, and position 21
     * feeds the outer WHERE. Every other position takes task_id. They must stay in the SQL's
     * placeholder order. The outer WHERE keeps only rows whose extra_data equals task_id, so rows
     * with NULL extra_data, or with NULL enabled, never appear.
     */
    override fun <R> execute(mapper: (SqlCursor) -> R): QueryResult<R> = driver.executeQuery(
      identifier = -1_536_378_244,
      sql = """
          |SELECT localTask.*, localCompletion.*
          |FROM localTask
          |LEFT JOIN localCompletion ON localTask.id = localCompletion.task_id
          |    AND /* not repeat task */(((localTask.type = 'SINGLE' AND (/* uncompleted */((SELECT lt.type
          |    FROM localTask lt
          |    WHERE lt.id = ?) = 'SINGLE' AND (NOT EXISTS (SELECT ltt.id, cpl.extra_data FROM localCompletion cpl, localTask ltt WHERE ltt.id = cpl.task_id AND cpl.id = ? AND cpl.extra_data = ltt.id) AND NOT EXISTS (SELECT 1 FROM localCompletion WHERE localCompletion.id = localTask.id)) OR (localTask.extra_data = ? AND NOT EXISTS(SELECT 1 FROM localCompletion WHERE localCompletion.extra_data = localTask.id))) OR (/* completed */NOT (((SELECT lt.type
          |    FROM localTask lt
          |    WHERE lt.id = ?) = 'SINGLE')) OR (localTask.extra_data = ? AND EXISTS(SELECT 1 FROM localCompletion WHERE localCompletion.extra_data = localTask.id)) AND EXISTS(SELECT * FROM localTask AS t INNER JOIN localCompletion AS c ON t.id = c.id WHERE t.scheduleRepeat = 0 AND t.id = localTask.id AND c.createdAt >= (?) AND c.createdAt < (?))))
          |            /* as-needed task */OR (localTask.type = 'AS_NEEDED' AND (/* uncompleted*/((SELECT lt.type
          |    FROM localTask lt
          |    WHERE lt.id = ?) = 'AS_NEEDED' AND NOT EXISTS (SELECT ltt.id, cpl.extra_data FROM localCompletion cpl, localTask ltt WHERE ltt.id = cpl.task_id AND cpl.id = ? AND cpl.extra_data = ltt.id AND NOT EXISTS (SELECT 1 FROM localCompletion WHERE localCompletion.id = localTask.id)) OR (localTask.extra_data = ? AND NOT EXISTS(SELECT 1 FROM localCompletion WHERE localCompletion.extra_data = localTask.id) AND NOT EXISTS(SELECT 1 FROM localCompletion WHERE localCompletion.id = localTask.id))) OR (/* complete in the current date */NOT (((SELECT lt.type
          |    FROM localTask lt
          |    WHERE lt.id = ?) = 'AS_NEEDED')) OR (localTask.extra_data = ? AND EXISTS(SELECT 1 FROM localCompletion WHERE localCompletion.extra_data = localTask.id)) AND EXISTS(SELECT * FROM localTask AS t INNER JOIN localCompletion AS c ON t.id = c.id WHERE t.id = localTask.id AND t.type = 'AS_NEEDED' AND c.createdAt >= (?) AND c.createdAt < (?)))))
          |        /* repeat task */ OR ((/* uncompleted */((SELECT lt.type
          |    FROM localTask lt
          |    WHERE lt.id = ?) = 'REPEAT' AND (NOT EXISTS (SELECT ltt.id, cpl.extra_data FROM localCompletion cpl, localTask ltt WHERE ltt.id = cpl.task_id AND cpl.id = ? AND cpl.extra_data = ltt.id) AND NOT EXISTS (SELECT 1 FROM localCompletion WHERE localCompletion.id = localTask.id)) OR (localTask.extra_data = ? AND NOT EXISTS(SELECT 1 FROM localCompletion WHERE localCompletion.extra_data = localTask.id))) OR (/* completed  uncompleted in the current date */NOT (((SELECT lt.type
          |    FROM localTask lt
          |    WHERE lt.id = ?) = 'REPEAT')) OR (localTask.extra_data = ? AND EXISTS(SELECT 1 FROM localCompletion WHERE localCompletion.extra_data = localTask.id)) AND EXISTS(SELECT * FROM localTask AS t INNER JOIN localCompletion AS c ON t.id = c.id WHERE localTask.type = 'REPEATING' AND t.id = localTask.id AND c.createdAt >= (?) AND c.createdAt < (?)))))
          |WHERE localTask.enabled AND localTask.extra_data = ?
          |ORDER BY localCompletion.createdAt DESC, localTask.orderIndex DESC
          """.trimMargin(),
      mapper = mapper,
      parameters = 22,
      binders = {
        bindString(0, task_id)
        bindString(1, task_id)
        bindString(2, task_id)
        bindString(3, task_id)
        bindString(4, task_id)
        bindLong(5, completionAdapter.createdAtAdapter.encode(date))
        bindLong(6, completionAdapter.createdAtAdapter.encode(date.plus(1.bizDays)))
        bindString(7, task_id)
        bindString(8, task_id)
        bindString(9, task_id)
        bindString(10, task_id)
        bindString(11, task_id)
        bindLong(12, completionAdapter.createdAtAdapter.encode(date))
        bindLong(13, completionAdapter.createdAtAdapter.encode(date.plus(1.bizDays)))
        bindString(14, task_id)
        bindString(15, task_id)
        bindString(16, task_id)
        bindString(17, task_id)
        bindString(18, task_id)
        bindLong(19, completionAdapter.createdAtAdapter.encode(date))
        bindLong(20, completionAdapter.createdAtAdapter.encode(date.plus(1.bizDays)))
        bindString(21, task_id)
      }
    )

    override fun toString(): String = "LocalTask.sq:fetchSubTasks"
  }

  /**
   * Listens only on localTask, matching the single table it reads.
   */
  private inner class CountEnabledTaskByTaskTypeQuery<out T : Any>(
    public val type: TaskType,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> R): QueryResult<R> = driver.executeQuery(
      identifier = 489_026_599,
      sql = """
          |SELECT COUNT(*) AS count
          |FROM localTask
          |WHERE (timeLimitSeconds IS NULL OR timeLimitSeconds <= (unixepoch() - unixepoch(createdAt)))
          |AND (enabled IS NULL OR enabled = 1)
          |AND type = ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
        bindString(0, taskAdapter.typeAdapter.encode(type))
      }
    )

    override fun toString(): String = "LocalTask.sq:countEnabledTaskByTaskType"
  }

  /**
   * Returns SQLite's implicit rowid, which is separate from the string id.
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

    override fun <R> execute(mapper: (SqlCursor) -> R): QueryResult<R> = driver.executeQuery(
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
}
