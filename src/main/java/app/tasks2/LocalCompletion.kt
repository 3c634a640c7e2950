package app.tasks2

import common.Attachment
import common.Timestamp
import y7.b_2

/**
 * Only id and task_id are required; every other field may be null.
 */
data class LocalCompletion(
  public val id: String,
  public val task_id: String,
  public val start_date: Timestamp?,
  public val completion_date: Timestamp?,
  public val iteration_id: String?,
  public val uploaded: Boolean?,
  public val timezone: Attachment?,
) {
  /**
   * The timezone adapter is paired with String, unlike the two dates paired with Long.
   */
  public class LocalCompletionAdapters(
    public val start_dateAdapter: b_2<Timestamp, Long>,
    public val completion_dateAdapter: b_2<Timestamp, Long>,
    public val timezoneAdapter: b_2<Attachment, String>,
  )
}
