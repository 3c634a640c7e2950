/*
 * Callback that delivers a SleepScheduleMessage to the implementer through onStatusChanged.
 */
package com.garmin.health;

public interface SleepScheduleCallback {
   void onStatusChanged(SleepScheduleMessage message);
}
