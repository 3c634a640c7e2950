/*
 * Immutable value for one task completion row, tied to its task by task_id; only id and task_id
 * are non-null.
 */
package app.tasks2

import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant
import app.cash.sqldelight.ColumnAdapter

data class LocalCompletion(
  public val id: String,
  public val task_id: String,
  public val start_date: Instant?,
  public val completion_date: Instant?,
  public val iteration_id: String?,
  public val uploaded: Boolean?,
  public val timezone: TimeZone?,
) {
  /**
   * Maps both instants to Long columns and the time zone to a String column.
   */
  public class LocalCompletionAdapters(
    public val startDateAdapter: ColumnAdapter<Instant, Long>,
    public val completionDateAdapter: ColumnAdapter<Instant, Long>,
    public val timezoneAdapter: ColumnAdapter<TimeZone, String>,
  )
}
