package com.garmin.health;

/**
 * Handles a {@link RespirationRateMessage}.
 */
public interface Handler2 {

    /**
     * Handles the message.
     * @param d the message
     */
    void handle(RespirationRateMessage d);
}
