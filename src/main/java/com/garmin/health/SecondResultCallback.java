package com.garmin.health;

/**
 * Callback receiving an {@link ActivityMonitorProfileMessage}
 *
 * @hide
 */
public interface SecondResultCallback {

  /**
   * Called with the received message
   *
   * @param progress Progress
   *
   */
  void onProgress(ActivityMonitorProfileMessage progress);
}
