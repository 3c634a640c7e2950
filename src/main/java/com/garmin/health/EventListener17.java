package com.garmin.health;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface EventListener17 {
  void onEvent(AccelerometerSampleMessage event);
}
