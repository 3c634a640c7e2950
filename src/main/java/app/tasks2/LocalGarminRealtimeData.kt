/*
 * Immutable record of one stored block of realtime device data for a task, with its JSON payload,
 * start time, duration and a nullable upload flag.
 */
package app.tasks2

import app.cash.sqldelight.ColumnAdapter
import app.model.GarminRealTimeDataType
import kotlinx.datetime.TimeZone

data class LocalGarminRealtimeData(
    val id: Long,
    val create_date: Long?,
    val create_timezone: TimeZone,
    val task_id: String,
    val device_model: String,
    val type: GarminRealTimeDataType,
    val data_json: String,
    val uploaded: Boolean?,
    val data_start_time: Long,
    val data_duration: Long,
    val task_complition_id: String,
) {
    /**
     * Groups the two ColumnAdapters that convert the timezone and type fields to and from strings
     * in storage.
     */
    class LocalGarminRealtimeDataAdapters(
        val createTimezoneAdapter: ColumnAdapter<TimeZone, String>,
        val typeAdapter: ColumnAdapter<GarminRealTimeDataType, String>,
    )
}
