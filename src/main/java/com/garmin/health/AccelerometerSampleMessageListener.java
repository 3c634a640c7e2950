/*
 * Callback handed an AccelerometerSampleMessage through its single method, onEvent.
 */
package com.garmin.health;

public interface AccelerometerSampleMessageListener {
  void onEvent(AccelerometerSampleMessage event);
}
