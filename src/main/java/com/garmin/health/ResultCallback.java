package com.garmin.health;

/**
 * Result callback interface.
 */
public interface ResultCallback {

    /**
     * Result value callback.
     *
     * @param value Result value.
     */
    void onResult(RallyCycleEventData value);
}
