package app.tasks2

import app.model.SensorType

/**
 * Only create_timezone and type need adapters; every other column is a plain Long, String or
 * Boolean.
 */
data class LocalStreamDataChunk(
    val id: Long,
    val create_date: Long?,
    val create_timezone: app.common.Attachment,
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
        val create_timezoneAdapter: y7.b_2<app.common.Attachment, String>,
        val typeAdapter: y7.b_2<SensorType, String>
    )
}
