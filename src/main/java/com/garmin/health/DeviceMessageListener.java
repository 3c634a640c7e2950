/*
 * Single-method listener that receives a DeviceMessage through onMessage.
 */
package com.garmin.health;

public interface DeviceMessageListener {
  void onMessage(DeviceMessage message);
}
