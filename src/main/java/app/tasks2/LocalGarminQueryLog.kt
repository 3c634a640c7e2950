/*
 * Holds one row of a query log, with a query start and end time, a query count, creation and
 * update instants, and a nullable id per sensor data kind; the nested Adapters bundles SQLDelight
 * ColumnAdapters that map Instant columns to Long and TimeZone to String.
 */
package app.tasks2

import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant
import app.cash.sqldelight.ColumnAdapter

/**
 * Properties keep the column-style snake_case names; id, create_date and the three query_* numbers
 * are non-null, and every other property may be null.
 */
data class LocalGarminQueryLog(
    val id: Long,
    val create_date: Instant,
    val update_date: Instant?,
    val query_start_time: Long,
    val query_end_time: Long,
    val query_times: Long,
    val query_verified: Boolean?,
    val acc_data_id: String?,
    val bbi_data_id: String?,
    val hr_data_id: String?,
    val step_data_id: String?,
    val stress_data_id: String?,
    val pulseOx_data_id: String?,
    val respiration_data_id: String?,
    val zerocrossing_data_id: String?,
    val actigraphy_data_id: String?,
    val actigraphy2_data_id: String?,
    val actigraphy3_data_id: String?,
    val enhanced_bbi_data_id: String?,
    val timezone: TimeZone?,
    val temperature_data_id: String?
) {
    /**
     * Only the timestamp and timezone columns take a ColumnAdapter here; update_date gets its own instance
     * despite sharing create_date's types.
     */
    class Adapters(
        val create_dateAdapter: ColumnAdapter<Instant, Long>,
        val update_dateAdapter: ColumnAdapter<Instant, Long>,
        val timezoneAdapter: ColumnAdapter<TimeZone, String>
    )
}
