package com.garmin.health;

/**
 * Single-method callback, usable as a lambda; receives a SleepScheduleMessage.
 */
public interface StatusCallback5 {
   void onStatusChanged(SleepScheduleMessage message);
}
