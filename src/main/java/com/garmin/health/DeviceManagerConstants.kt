/*
 * Holds the device-service request paths, a name prefix and three status codes, plus a helper that
 * prepends the prefix.
 */
package com.garmin.health

object DeviceManagerConstants {
  const val DEVICE_MANAGER_PREFIX = "DM#"
  const val DEVICE_REGISTRATION_PATH = "/device-service/deviceregistration/devices"
  const val BLUETOOTH_CONNECTION_PATH = "/device-service/bluetooth-connections/{device_id}/{connection_type}"
  const val BLUETOOTH_CONNECTIONS_PATH = "/device-service/bluetooth-connections"

  const val STATUS_0 = 0
  const val STATUS_1 = 1
  const val STATUS_2 = 2

  /**
   * For example, withPrefix("x") returns "DM#x".
   */
  fun withPrefix(name: String) = "$DEVICE_MANAGER_PREFIX$name"
}
