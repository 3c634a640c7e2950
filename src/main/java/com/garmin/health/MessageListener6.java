package com.garmin.health;

public interface MessageListener6 {
  /**
   * Has a single abstract method, so a lambda can implement it.
   */
  void onMessage(DeviceMessage message);
}
