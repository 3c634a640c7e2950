package com.garmin.health;

public interface SyncRequestProvider {
    /**
     * Returns the progress callback for the device at address with the given unit id.
     */
    @h.q0_2
    ProgressCallback3 provide(String address, long unitId);
}
