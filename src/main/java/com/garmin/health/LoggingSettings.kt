/*
 * Room entity that stores logging settings as JSON with a timestamp, one row per device and
 * logging type pair.
 */
package com.garmin.health

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.health.customlog.DataSource
import com.garmin.health.customlog.LegacyLoggingStatus
import com.google.gson.Gson

@Entity(
    tableName = "logging_settings",
    primaryKeys = [
      "mac_address",
      "logging_type_name"
    ]
)
class LoggingSettings(
    @ColumnInfo(name = "mac_address")
    val macAddress: String,

    @ColumnInfo(name = "logging_type_name")
    val loggingTypeName: String,

    @ColumnInfo(name = "unix_timestamp")
    val unixTimestamp: Long,

    @ColumnInfo(name = "settings_json")
    val settingsJson: String

) {

  /**
   * valueOf throws when the stored type name matches no DataSource constant.
   */
  val dataSource: DataSource
    get() = DataSource.valueOf(loggingTypeName)

  /**
   * Each read parses the JSON again with a new Gson instance.
   */
  val legacyStatus: LegacyLoggingStatus
    get() = Gson().fromJson(settingsJson, LegacyLoggingStatus::class.java)

}
