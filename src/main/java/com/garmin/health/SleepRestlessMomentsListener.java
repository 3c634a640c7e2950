/*
 * Callback that hands a SleepRestlessMomentsMessage to the implementer through onStatus.
 */
package com.garmin.health;

public interface SleepRestlessMomentsListener {
    void onStatus(SleepRestlessMomentsMessage t);
}
