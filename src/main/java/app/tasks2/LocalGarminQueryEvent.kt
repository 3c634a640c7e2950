package app.tasks2

import app.time.Attachment
import y7.b_2

/**
 * Every column is non-null here, so the time zone adapter must always produce an Attachment.
 */
data class LocalGarminQueryEvent(
    val id: Long,
    val create_date: Long,
    val create_timezone: Attachment,
    val device_model: String,
    val query_start_time: Long,
    val query_end_time: Long,
    val data_json: String,
    val is_varify_query: Boolean,
    val uploaded: Boolean
) {
    // Column adapter for the time zone column stored as text
    class QueryEventAdapters(
        val create_timezoneAdapter: b_2<Attachment, String>
    )
}
