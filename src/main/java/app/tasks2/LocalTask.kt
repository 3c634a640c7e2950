package app.tasks2

import common.Timestamp
import database.TaskType
import app.model.SamplingRate
import model.TaskExtraConfig
import ui.Color
import y7.b_2

/**
 * Every field after type is nullable, so a task may lack its set, sampling rate, timestamps,
 * enabled flag, order, color, extra config and time limit.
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
  public val created_at: Timestamp?,
  public val updated_at: Timestamp?,
  public val enabled: Boolean?,
  public val order_index: Long?,
  public val color: Color?,
  public val extra_config_json: TaskExtraConfig?,
  public val time_limit_seconds: Long?,
) {
  /**
   * Created_at and updated_at each get their own Timestamp/Long instance, though their type
   * arguments match.
   */
  public class LocalTaskAdapters(
    public val typeAdapter: b_2<TaskType, String>,
    public val acc_sampling_rateAdapter: b_2<SamplingRate, String>,
    public val created_atAdapter: b_2<Timestamp, Long>,
    public val updated_atAdapter: b_2<Timestamp, Long>,
    public val colorAdapter: b_2<Color, String>,
    public val extra_config_jsonAdapter: b_2<TaskExtraConfig, String>,
  )
}
