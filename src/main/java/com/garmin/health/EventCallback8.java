package com.garmin.health;

/**
 * Callback for a received RallyCalibrationMessage.
 */
public interface EventCallback8 {
  /**
   * Called when the message is received.
   *
   * @param event the received event message
   */
  void onEvent(RallyCalibrationMessage event);
}
