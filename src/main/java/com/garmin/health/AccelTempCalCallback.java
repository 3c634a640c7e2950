package com.garmin.health;

/**
 * Callback receiving an {@link AccelTempCalMessage}
 *
 * @hide
 */
public interface AccelTempCalCallback {

  /**
   * Called with the result
   *
   * @param result Result
   *
   */
  void onResult(AccelTempCalMessage result);
}
