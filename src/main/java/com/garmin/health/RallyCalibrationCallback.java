package com.garmin.health;

/**
 * Callback for a received RallyCalibrationMessage.
 */
public interface RallyCalibrationCallback {
  /**
   * Called when the message is received.
   *
   * @param event the received event message
   */
  void onEvent(RallyCalibrationMessage event);
}
