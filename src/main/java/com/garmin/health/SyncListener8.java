package com.garmin.health;

/**
 * Callback whose sync event is delivered as a SkinTemperatureMesg.
 */
public interface SyncListener8 {
    void onSyncEvent(SkinTemperatureMesg syncEvent);
}
