package com.garmin.device.ble;

import com.garmin.health.BleConnection;

/**
 * Implemented by BleConnection. onConnectionClosed decides whether to retry, report a failure, or
 * terminate.
 */
interface ConnectionStateListener {
  /**
   * Callback which is triggered whenever the device is connected.
   *
   * @param connection Ble connection
   */
  void onConnected(BleConnection connection);

  /**
   * Callback invoked when connection to the device is closed for some reason.
   *
   * @param exitCondition describes reason for connection closing.
   * @param disconnectionStatus  ble status of the disconnection
   */
  void onConnectionClosed(SingleShotConnection.ExitCondition exitCondition, int disconnectionStatus);
}
