package com.garmin.health;

/**
 * Single-method callback that receives a RallyGyroCalMessage result.
 */
public interface RallyGyroCalCallback {
    /**
     * Called with the result.
     *
     * @param target the result object found
     */
    void onResult(RallyGyroCalMessage target);
}
