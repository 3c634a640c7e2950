package app.tasks2

import ru.n_2
import y7.b_2

data class LocalNotification(
    val id: String,
    val title: String,
    val content: String,
    val created_at: n_2,
    val updated_at: n_2?,
    val viewed_date: n_2?
) {
    /**
     * Each date field has its own b_2 adapter to Long, including nullable ones.
     */
    class LocalNotificationAdapters(
        val created_atAdapter: b_2<n_2, Long>,
        val updated_atAdapter: b_2<n_2, Long>,
        val viewed_dateAdapter: b_2<n_2, Long>
    )
}
