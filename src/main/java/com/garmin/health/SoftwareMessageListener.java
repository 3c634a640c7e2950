package com.garmin.health;

/**
 * Receives a message.
 */
public interface SoftwareMessageListener {

    /**
     * Implementations receive a SoftwareMessage; the final modifier does not carry over to
     * overrides.
     */
    void onCompletion(final SoftwareMessage message);

}
