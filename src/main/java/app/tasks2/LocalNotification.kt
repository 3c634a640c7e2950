package app.tasks2

import kotlinx.datetime.Instant
import app.cash.sqldelight.ColumnAdapter

data class LocalNotification(
    val id: String,
    val title: String,
    val content: String,
    val created_at: Instant,
    val updated_at: Instant?,
    val viewed_date: Instant?
) {
    /**
     * Each date field has its own ColumnAdapter adapter to Long, including nullable ones.
     */
    class LocalNotificationAdapters(
        val created_atAdapter: ColumnAdapter<Instant, Long>,
        val updated_atAdapter: ColumnAdapter<Instant, Long>,
        val viewed_dateAdapter: ColumnAdapter<Instant, Long>
    )
}
