package com.garmin.health;

/**
 * Interface for the listener. Provides a callback mechanism for communicating transitions in the
 * state of the object being listened to.
 *
 */
public interface StateListener {
    /**
     * Notifies of state events.
     *
     * @param state the state message.
     */
    void onStateChanged(DefaultFitMessage state);
}
