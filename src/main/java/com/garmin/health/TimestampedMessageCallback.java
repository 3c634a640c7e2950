package com.garmin.health;

/**
 * Provides a callback handler for a {@link TimestampedMessage}.
 */
public interface TimestampedMessageCallback {
    /**
     * Called with each TimestampedMessage given to this handler.
     */
    void handle(TimestampedMessage m);

}
