package com.garmin.health;

/**
 * Receives each SportMessage delivered during a sync.
 */
public interface SyncListener4 {
    void onSyncUpdate(SportMessage sportMessage);
}
