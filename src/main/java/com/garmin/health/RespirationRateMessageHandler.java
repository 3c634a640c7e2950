package com.garmin.health;

/**
 * Handles a {@link RespirationRateMessage}.
 */
public interface RespirationRateMessageHandler {

    /**
     * Handles the message.
     * @param d the message
     */
    void handle(RespirationRateMessage d);
}
