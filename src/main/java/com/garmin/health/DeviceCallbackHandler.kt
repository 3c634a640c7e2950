package com.garmin.health

/**
 * This interface can be used to extend the behavior of device callbacks.
 */
interface DeviceCallbackHandler : HostConfig {

  /**
   * @return True if the host can connect to the specific Garmin device.
   * @param deviceInfo A descriptor of the device requesting connection.
   */
  fun canConnectDevice(deviceInfo: DeviceInfo): Boolean

  /**
   * @param deviceInfo A descriptor of the device requesting connection.
   * @return True if synchronization with the device is allowed.
   */
  fun canSyncDevice(deviceInfo: DeviceInfo): Boolean
}
