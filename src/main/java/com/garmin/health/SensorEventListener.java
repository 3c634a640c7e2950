/*
 * Listener interface that gets a SensorEvent through each onSensorEvent call.
 */
package com.garmin.health;

public interface SensorEventListener {
  void onSensorEvent(SensorEvent sensorEvent);
}
