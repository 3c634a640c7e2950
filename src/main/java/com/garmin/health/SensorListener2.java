package com.garmin.health;

public interface SensorListener2 {
  /**
   * Callback for sensor events.
   */
  void onSensorEvent(SensorEvent sensorEvent);
}
