/*
 * Single-method callback that receives a SyncEventLegacy.
 */
package com.garmin.health;

public interface SyncListenerLegacy {
    void onSyncEventLegacy(SyncEventLegacy syncEvent);
}
