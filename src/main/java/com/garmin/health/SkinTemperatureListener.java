/*
 * Receives SkinTemperatureMesg, the timestamped skin temperature samples of FIT message 409.
 */
package com.garmin.health;

public interface SkinTemperatureListener {
    void onSyncEvent(SkinTemperatureMesg syncEvent);
}
