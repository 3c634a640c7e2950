package com.garmin.health;

/** Possible errors that can come up while scanning for and connecting to a BLE device.
 */
public enum BleError {

  /** Bluetooth is not available on this system. */
  BLUETOOTH_UNAVAILABLE,
  /**
   * No constant here has an explicit code, so ordinal() follows declaration order. Inserting or
   * reordering constants renumbers those after it.
   */
  SCAN_FAILED,
  SCAN_TIMEOUT,
  NULL_GATT_HANDLE,

  /** A connection attempt timed out. */
  CONNECT_GATT_TIMEOUT,

  /** A GATT connection returned a failure. */
  CONNECT_GATT_FAILURE,
  AUTHENTICATION,

  /** The discover services call returned a failure. */
  DISCOVER_SERVICE_FAILURE,
  DISCOVER_SERVICE_TIMEOUT,
  REQUEST_MTU_FAILURE,
  PREMATURE_DISCONNECT,

  /** The system bond with the device was lost. */
  SYSTEM_BONDING_LOST,

  /** Creating a bond failed. */
  CREATE_BOND_FAILURE
}
