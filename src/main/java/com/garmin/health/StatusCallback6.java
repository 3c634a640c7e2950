package com.garmin.health;

/**
 * Callback that receives a StatusInfo.
 */
public interface StatusCallback6 {
   void onStatus(StatusInfo status);
}
