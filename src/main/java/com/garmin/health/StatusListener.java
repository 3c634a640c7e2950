package com.garmin.health;

/** Listener for incoming status messages. */
public interface StatusListener {
  /**
   * Receives each status message as an AccelTempCalMesg2.
   */
  public void onStatus(AccelTempCalMesg2 AccelTempCalMesg);
}
