/*
 * Reads and writes the local section, question, answer, option and task tables through a
 * SqlDriver. Each fetch comes in two forms: a generic one that hands row columns to a caller's
 * mapper, and a plain one that builds a ready row type from that mapper. The fetches return
 * private inner Query objects that bind their parameters only when executed and register listeners
 * on every table their SQL reads. insertSection and deleteQuestion run a statement and then call
 * notifyQueries with table names, so live queries listening on those tables are told to reload.
 * The adapters passed in decode stored strings and longs into ItemType, TaskType, Instant and the
 * other model types.
 */
package app.tasks2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.model.QuestionnaireAnswerBody
import app.model.SamplingRate
import app.model.TaskExtraConfig
import database.ItemType
import database.TaskType
import app.theme.Color
import kotlinx.datetime.Instant

/**
 * The three adapter bundles are used only to decode columns read from the cursor. The driver is
 * handed to TransacterImpl, and every query and statement below runs through it.
 */
public class LocalSectionQueries(
  driver: SqlDriver,
  private val localQuestionAdapter: LocalQuestion.LocalQuestionAdapter,
  private val localTaskAdapter: LocalTask.LocalTaskAdapters,
  private val localAnswerAdapter: LocalAnswer.AnswerAdapters,
) : TransacterImpl(driver) {
  /**
   * Column positions 0 to 4 follow the SELECT list order in FullAnswersQuery, so reordering that
   * list means changing these indices too. Every column is read with !!, so a NULL in any of them
   * throws a NullPointerException while the row is mapped. The type and result strings are decoded
   * through the question and answer adapters.
   */
  public fun <T : Any> fetchFullAnswersForQuestionnaire(
    task_id: String,
    completion_id: String,
    mapper: (
      section_id: String,
      section_index: Long,
      type: ItemType,
      question_index: Long,
      result: QuestionnaireAnswerBody,
    ) -> T,
  ): Query<T> = FullAnswersQuery(task_id, completion_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      localQuestionAdapter.typeAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)!!,
      localAnswerAdapter.resultAdapter.decode(cursor.getString(4)!!)
    )
  }

  /**
   * Wraps each row in FetchFullAnswersForQuestionnaire in column order.
   */
  public fun fetchFullAnswersForQuestionnaire(task_id: String, completion_id: String): Query<FetchFullAnswersForQuestionnaire> = fetchFullAnswersForQuestionnaire(
      task_id, completion_id
    ) { section_id, section_index, type, question_index, result ->
    FetchFullAnswersForQuestionnaire(
      section_id,
      section_index,
      type,
      question_index,
      result
    )
  }

  /**
   * The SQL is SELECT * over localQuestion joined to localOption, so positions 0 to 6 are question
   * columns and 7 to 10 are option columns. Trailing underscores tell apart names that occur in
   * both tables, such as id and order_index. Only required (6) and the option's order_index (10)
   * may be null. Because the join is inner, a question with no options gives no rows.
   */
  public fun <T : Any> fetchOptionsForQuestion(id: String, mapper: (
    id: String,
    label: String,
    description: String,
    section_id: String,
    order_index: Long,
    type: ItemType,
    required: Boolean?,
    id_: String,
    content: String,
    question_id: String,
    order_index_: Long?,
  ) -> T): Query<T> = OptionsQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      localQuestionAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getBoolean(6),
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10)
    )
  }

  /**
   * The lambda renames the parameters with extra underscores so they do not clash with the
   * function's own id parameter.
   */
  public fun fetchOptionsForQuestion(id: String): Query<QuestionOption> = fetchOptionsForQuestion(id) { id_, label, description, section_id, order_index, type, required,
      id__, content, question_id, order_index_ ->
    QuestionOption(
      id_,
      label,
      description,
      section_id,
      order_index,
      type,
      required,
      id__,
      content,
      question_id,
      order_index_
    )
  }

  /**
   * Yields one row per question reached from the given task through its sections. A task with no
   * sections or no questions gives an empty result.
   */
  public fun <T : Any> fetchQuestionInfos(id: String, mapper: (
    id: String,
    section_id: String,
    LocalQuestionType: ItemType,
  ) -> T): Query<T> = QuestionInfosQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      localQuestionAdapter.typeAdapter.decode(cursor.getString(2)!!)
    )
  }

  public fun fetchQuestionInfos(id: String): Query<QuestionInfo> = fetchQuestionInfos(id) { id_,
      section_id, LocalQuestionType ->
    QuestionInfo(
      id_,
      section_id,
      LocalQuestionType
    )
  }

  /**
   * SELECT * over four joined tables puts localTask in positions 0 to 14, localSection in 15 to
   * 19, localQuestion in 20 to 26 and localOption in 27 to 30. The question and option tables are
   * left-joined, which is why all of 20 to 30 are nullable. A section with no questions still
   * gives one row with those columns null. Rows multiply across the joins: a section with 2
   * questions of 3 options each gives 6 rows, and its task and section columns repeat in each.
   */
  public fun <T : Any> fetchSections(id: String, mapper: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    pending: Boolean,
    type: TaskType,
    updated_by: String?,
    sampling_rate: SamplingRate?,
    created_at: Instant?,
    updated_at: Instant?,
    completable: Boolean?,
    position: Long?,
    color: Color?,
    extra_config: TaskExtraConfig?,
    template_id: Long?,
    id_: String,
    task_id: String,
    legend: String,
    description_: String,
    order_index: Long,
    id__: String?,
    label: String?,
    description__: String?,
    section_id: String?,
    order_index_: Long?,
    type_: ItemType?,
    required: Boolean?,
    id___: String?,
    content: String?,
    question_id: String?,
    order_index__: Long?,
  ) -> T): Query<T> = SectionsQuery(id) { cursor ->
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
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getLong(24),
      cursor.getString(25)?.let { localQuestionAdapter.typeAdapter.decode(it) },
      cursor.getBoolean(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getLong(30)
    )
  }

  /**
   * Copies all 31 columns into FetchSections in column order.
   */
  public fun fetchSections(id: String): Query<FetchSections> = fetchSections(id) { id_, name,
      description, schedule_description, pending, type, updated_by, sampling_rate, created_at,
      updated_at, completable, position, color, extra_config, template_id, id__, task_id, legend,
      description_, order_index, id___, label, description__, section_id, order_index_, type_,
      required, id____, content, question_id, order_index__ ->
    FetchSections(
      id_,
      name,
      description,
      schedule_description,
      pending,
      type,
      updated_by,
      sampling_rate,
      created_at,
      updated_at,
      completable,
      position,
      color,
      extra_config,
      template_id,
      id__,
      task_id,
      legend,
      description_,
      order_index,
      id___,
      label,
      description__,
      section_id,
      order_index_,
      type_,
      required,
      id____,
      content,
      question_id,
      order_index__
    )
  }

  /**
   * INSERT OR REPLACE overwrites any existing row that clashes on a unique key instead of failing.
   * VALUES is positional, so the five bindings must follow the column order of localSection.
   */
  public fun insertSection(localSection: LocalSection) {
    driver.execute(-1609098509, """
        |INSERT OR REPLACE INTO localSection
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          // Binding indices start at 0 and go up once per ? in the SQL; 5 above is that parameter
          // count.
          var parameterIndex = 0
          bindString(parameterIndex++, localSection.id)
          bindString(parameterIndex++, localSection.task_id)
          bindString(parameterIndex++, localSection.legend)
          bindString(parameterIndex++, localSection.description)
          bindLong(parameterIndex++, localSection.order_index)
        }
    // Emitting localSection notifies FullAnswersQuery, QuestionInfosQuery and SectionsQuery, which
    // all listen on that table.
    notifyQueries(-1609098509) { emit ->
      emit("localSection")
    }
  }

  /**
   * Holds its two parameters so that each execute, including a re-run after a notification, binds
   * the same values.
   */
  private inner class FullAnswersQuery<out T : Any>(
    public val task_id: String,
    public val completion_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Inner joins keep only questions that have an answer for the given completion, so unanswered
     * questions are absent. The binding order task_id then completion_id matches the two ? in the
     * WHERE clause.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1831643425, """
    |SELECT localSection.id AS section_id,
    |localSection.order_index AS section_index,
    |localQuestion.type,
    |localQuestion.order_index AS question_index,
    |localAnswer.result FROM localSection
    |INNER JOIN localQuestion ON localQuestion.section_id = localSection.id
    |INNER JOIN localAnswer ON localAnswer.question_id = localQuestion.id
    |WHERE localSection.task_id = ? AND localAnswer.completion_id = ?
    """.trimMargin(), mapper, 2) {
      var parameterIndex = 0
      bindString(parameterIndex++, task_id)
      bindString(parameterIndex++, completion_id)
    }

    /**
     * Listens on all three tables the SQL reads, so a notification for any of them marks this
     * query as changed.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localSection", "localQuestion", "localAnswer", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localSection", "localQuestion", "localAnswer", listener = listener)
    }

    override fun toString(): String = "LocalSection.sq:fetchFullAnswersForQuestionnaire"
  }

  /**
   * Holds the question id that execute binds into the single ? placeholder.
   */
  private inner class OptionsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Filters on the question id, so every row repeats the same question columns once for each of
     * its options.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1312470286, """
    |SELECT * FROM localQuestion
    |INNER JOIN localOption ON localQuestion.id = localOption.question_id
    |WHERE localQuestion.id=?
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    /**
     * Listens on both joined tables, so a change to either the question or its options triggers a
     * reload.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localQuestion", "localOption", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localQuestion", "localOption", listener = listener)
    }

    override fun toString(): String = "LocalSection.sq:fetchOptionsForQuestion"
  }

  /**
   * Holds the task id that execute binds into the single ? placeholder.
   */
  private inner class QuestionInfosQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * localTask is joined but none of its columns are selected; the join only requires the task
     * row to exist. The type column is aliased to LocalQuestionType, the name the mapper parameter
     * uses.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1124933634, """
    |SELECT localQuestion.id, localQuestion.section_id, localQuestion.type AS LocalQuestionType FROM localTask
    |INNER JOIN localSection ON localTask.id = localSection.task_id
    |INNER JOIN localQuestion ON localSection.id = localQuestion.section_id
    |WHERE localTask.id=?
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    /**
     * Includes localTask as well, because the join reads it even though none of its columns are
     * selected.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localQuestion", "localTask", "localSection", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localQuestion", "localTask", "localSection", listener = listener)
    }

    override fun toString(): String = "LocalSection.sq:fetchQuestionInfos"
  }

  /**
   * Holds the task id that execute binds into the single ? placeholder.
   */
  private inner class SectionsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Gives a row only when the task has at least one section, because that join is inner, while
     * questions and options are left-joined.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1029765105, """
    |SELECT * FROM localTask
    |INNER JOIN localSection ON localTask.id = localSection.task_id
    |LEFT JOIN localQuestion ON localSection.id = localQuestion.section_id
    |LEFT JOIN localOption ON localOption.question_id = localQuestion.id
    |WHERE localTask.id=?
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    /**
     * Covers every table in the join, so a write to any level of the task hierarchy reloads this
     * query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("localTask", "localSection", "localQuestion", "localOption", listener =
          listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("localTask", "localSection", "localQuestion", "localOption", listener =
          listener)
    }

    override fun toString(): String = "LocalSection.sq:fetchSections"
  }

  /**
   * Deletes only the one localQuestion row whose id matches.
   */
  public fun deleteQuestion(id: String) {
    driver.execute(-1718465156, """
    |DELETE FROM localQuestion
    |WHERE localQuestion.id=?
    """.trimMargin(), 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }
    // Emits localAnswer and localOption along with localQuestion, so every query listening on any
    // of these three tables, such as FullAnswersQuery and OptionsQuery, is notified after the
    // delete.
    notifyQueries(-1718465156) { emit ->
      emit("localAnswer")
      emit("localOption")
      emit("localQuestion")
    }
  }
}
