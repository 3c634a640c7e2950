package com.garmin.health;

/**
 * Single-method callback, so it can be given as a lambda.
 */
public interface StateCallback {

    /**
     * Receives a state change.
     * @param stateChange the object containing that state change
     */
    void onUpdate(StateChange stateChange);
}
