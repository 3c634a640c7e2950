package com.garmin.health;

/**
 * Provides a callback handler for an {@link Event}.
 */
public interface EventCallback2 {
    /**
     * Called with each Event given to this handler.
     */
    void handle(Event e);

}
