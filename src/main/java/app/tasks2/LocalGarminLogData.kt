/*
 * Models one stored log row, with a nested holder for the adapters that map its time zone and type
 * to text columns.
 */
package app.tasks2

import app.model.LogDataType
import kotlinx.datetime.TimeZone
import app.cash.sqldelight.ColumnAdapter

/**
 * Only id and type are non-null; every other column may be null.
 */
data class LocalGarminLogData(
    val id: String,
    val create_date: Long?,
    val create_timezone: TimeZone?,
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
        val createTimezoneAdapter: ColumnAdapter<TimeZone, String>,
        val typeAdapter: ColumnAdapter<LogDataType, String>
    )
}
