package com.garmin.health;

/**
 * Receives a StateEvent each time the observed state changes.
 */
public interface StateListener2 {
    void onStateChanged(StateEvent stateEvent);
}
