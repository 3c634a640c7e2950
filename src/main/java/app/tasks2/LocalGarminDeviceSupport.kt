/*
 * Holds one row describing what a device type supports, together with adapters that store its
 * DeviceType and List<LogDataType> fields as Strings.
 */
package app.tasks2

import app.cash.sqldelight.ColumnAdapter
import app.model.DeviceType
import app.model.LogDataType

data class LocalGarminDeviceSupport(
  val device_type: DeviceType,
  val supported_logging: List<LogDataType>,
  val battery_percentage_supported: Boolean,
) {
  override fun toString(): String =
    "LocalGarminDeviceSupport(device_type=$device_type, supported_logging=$supported_logging, battery_percentage_supported=$battery_percentage_supported)"

  /**
   * The Boolean field has no adapter.
   */
  class GarminDeviceAdapter(
    val deviceTypeAdapter: ColumnAdapter<DeviceType, String>,
    val supportedLoggingAdapter: ColumnAdapter<List<LogDataType>, String>,
  )
}
