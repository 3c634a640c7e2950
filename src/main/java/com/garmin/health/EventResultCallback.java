package com.garmin.health;

/**
 * Single abstract method, so it can be implemented with a lambda.
 */
public interface EventResultCallback {
    /**
     * Called with an event result.
     *
     * @param param Object containing event data
     */
    void onResult(EventResult param);
}
