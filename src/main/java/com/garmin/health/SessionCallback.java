package com.garmin.health;

/**
 * Callback receiving session results.
 */
public interface SessionCallback{
    /**
     * Called with a result.
     *
     * @param param the session result
     */
    void onResult(BleDataExtMessage param);
}
