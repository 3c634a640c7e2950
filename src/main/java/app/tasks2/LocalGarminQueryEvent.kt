package app.tasks2

import kotlinx.datetime.TimeZone
import app.cash.sqldelight.ColumnAdapter

/**
 * Every column is non-null here, so the time zone adapter must always produce an TimeZone.
 */
data class LocalGarminQueryEvent(
    val id: Long,
    val create_date: Long,
    val create_timezone: TimeZone,
    val device_model: String,
    val query_start_time: Long,
    val query_end_time: Long,
    val data_json: String,
    val is_varify_query: Boolean,
    val uploaded: Boolean
) {
    // Column adapter for the time zone column stored as text
    class QueryEventAdapters(
        val createTimezoneAdapter: ColumnAdapter<TimeZone, String>
    )
}
