package app.tasks2

import app.model.LogDataType
import app.time.Attachment
import y7.b_2

/**
 * Only id and type are non-null; readers must handle a null date, size, payload or flag.
 */
data class LocalGarminLogData(
    val id: String,
    val create_date: Long?,
    val create_timezone: Attachment?,
    val device_model: String?,
    val type: LogDataType,
    val start_date: Long?,
    val end_date: Long?,
    val data_size: Long?,
    val data_json: String?,
    val uploaded: Boolean?,
    val verified: Boolean?
) {
    // Column adapters for the columns stored as text
    class LogDataAdapters(
        val create_timezoneAdapter: b_2<Attachment, String>,
        val typeAdapter: b_2<LogDataType, String>
    )
}
