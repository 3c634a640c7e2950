/*
 * Immutable value for one stored task row. The nested adapter holder converts type, sampling rate,
 * color and extra config to String columns, and both timestamps to Long columns. The remaining
 * fields have no adapter.
 */
package app.tasks2

import kotlinx.datetime.Instant
import database.TaskType
import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.theme.Color
import app.cash.sqldelight.ColumnAdapter

/**
 * Only id, name, the two description strings, schedule_repeat and type are non-null; every other
 * field may be null, including the task set link, order index and time limit.
 */
data class LocalTask(
  public val id: String,
  public val name: String,
  public val description: String,
  public val schedule_description: String,
  public val schedule_repeat: Boolean,
  public val type: TaskType,
  public val task_set_id: String?,
  public val acc_sampling_rate: SamplingRate?,
  public val created_at: Instant?,
  public val updated_at: Instant?,
  public val enabled: Boolean?,
  public val order_index: Long?,
  public val color: Color?,
  public val extra_config_json: TaskExtraConfig?,
  public val time_limit_seconds: Long?,
) {
  /**
   * Created_at and updated_at each get their own Instant/Long instance, though their type
   * arguments match.
   */
  public class LocalTaskAdapters(
    public val typeAdapter: ColumnAdapter<TaskType, String>,
    public val accSamplingRateAdapter: ColumnAdapter<SamplingRate, String>,
    public val createdAtAdapter: ColumnAdapter<Instant, Long>,
    public val updatedAtAdapter: ColumnAdapter<Instant, Long>,
    public val colorAdapter: ColumnAdapter<Color, String>,
    public val extraConfigJsonAdapter: ColumnAdapter<TaskExtraConfig, String>,
  )
}
