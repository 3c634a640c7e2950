package com.garmin.health;

/**
 * Receives results.
 */
public interface ResultListener17
{
    /**
     * Called with a single result.
     * @param result          the result
     */
    public void onResult(SensorResult17 result);
}
