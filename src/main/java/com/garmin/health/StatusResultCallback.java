package com.garmin.health;

/**
 * Single abstract method, so a lambda can implement it directly.
 */
public interface StatusResultCallback {
    /**
     * Called with a status result.
     *
     * @param param Object containing status data
     */
    void onResult(StatusResult param);
}
