package com.garmin.health;

/**
 * Interface for the listener. Provides a callback mechanism for communicating transitions in the
 * state of the object being listened to.
 *
 */
public interface ActivityListener {
    /**
     * Called on a change.
     *
     * @param message contains details of the change.
     */
    void onChanged(MessageListener message);
}
