/*
 * Receives StateEvent, the wrapper for FIT message 301, through onStateChanged.
 */
package com.garmin.health;

public interface StateEventListener {
    void onStateChanged(StateEvent stateEvent);
}
