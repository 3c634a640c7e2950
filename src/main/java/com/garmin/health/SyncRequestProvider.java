/*
 * Supplies a SyncProgressCallback for an address and unit id, or null.
 */
package com.garmin.health;

public interface SyncRequestProvider {
    @androidx.annotation.Nullable
    SyncProgressCallback provide(String address, long unitId);
}
