/*
 * Builds one object from a SqlCursor row by calling the supplied taskCreator. invoke reads 22
 * columns by position and decodes the stored forms through column adapters held by
 * LocalTaskQueries. It passes the values to taskCreator in the same order and returns the result
 * as Any. Passing FetchTaskListCreator as taskCreator makes each row a FetchTaskList.
 */
package app.tasks2

import app.cash.sqldelight.db.SqlCursor
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant
import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import database.TaskType

/**
 * Each column index read in invoke feeds the taskCreator parameter at the same position, from id
 * at 0 to timezone at 21.
 */
class FetchTaskListMapper(
  private val taskCreator: (
    id: String,
    name: String,
    description: String,
    schedule_description: String,
    schedule_repeat: Boolean,
    type_: TaskType,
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
  ) -> Any,
  private val queries: LocalTaskQueries,
) : (SqlCursor) -> Any {
  /**
   * Columns 0 to 5 are asserted with !!, so a NULL in any of them throws NullPointerException
   * before taskCreator runs. Nullable columns go through ?.let, so a NULL skips the adapter and
   * arrives as null. For example, a NULL at column 8 gives created_at = null and never calls
   * createdAtAdapter. Decoded columns up to 13 use localTaskAdapter, while 17, 18 and 21 use
   * localCompletionAdapter. Columns 11 and 14 pass through as raw Long values.
   */
  override fun invoke(cursor: SqlCursor): Any = taskCreator(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getBoolean(4)!!,
    queries.localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
    cursor.getString(6),
    cursor.getString(7)?.let { queries.localTaskAdapter.accSamplingRateAdapter.decode(it) },
    cursor.getLong(8)?.let { queries.localTaskAdapter.createdAtAdapter.decode(it) },
    cursor.getLong(9)?.let { queries.localTaskAdapter.updatedAtAdapter.decode(it) },
    cursor.getBoolean(10),
    cursor.getLong(11),
    cursor.getString(12)?.let { queries.localTaskAdapter.colorAdapter.decode(it) },
    cursor.getString(13)?.let { queries.localTaskAdapter.extraConfigJsonAdapter.decode(it) },
    cursor.getLong(14),
    cursor.getString(15),
    cursor.getString(16),
    cursor.getLong(17)?.let { queries.localCompletionAdapter.startDateAdapter.decode(it) },
    cursor.getLong(18)?.let { queries.localCompletionAdapter.completionDateAdapter.decode(it) },
    cursor.getString(19),
    cursor.getBoolean(20),
    cursor.getString(21)?.let { queries.localCompletionAdapter.timezoneAdapter.decode(it) },
  )
}
