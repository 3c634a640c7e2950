/*
 * Single-method listener that receives a DeviceInfoMessage status through onStatus.
 */
package com.garmin.health;

public interface DeviceInfoMessageListener {
  void onStatus(DeviceInfoMessage status);
}
