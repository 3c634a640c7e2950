/*
 * Describes one stored chunk of sensor stream data for a task completion, with adapters that turn
 * its time zone and sensor type into strings for storage.
 */
package app.tasks2

import app.model.SensorType

/**
 * The creation date, device serial and upload flag may be null.
 */
data class LocalStreamDataChunk(
    val id: Long,
    val create_date: Long?,
    val create_timezone: kotlinx.datetime.TimeZone,
    val create_timezone_offset: Long,
    val task_id: String,
    val device_model: String,
    val device_serial: String?,
    val type: SensorType,
    val data_json: String,
    val uploaded: Boolean?,
    val data_start_time: Long,
    val data_duration: Long,
    val task_complition_id: String
) {
    class ColumnAdapters(
        val create_timezoneAdapter: app.cash.sqldelight.ColumnAdapter<kotlinx.datetime.TimeZone, String>,
        val typeAdapter: app.cash.sqldelight.ColumnAdapter<SensorType, String>
    )
}
