package com.garmin.health;

/**
 * An interface for receiving event data.
 */
public interface EventListener4 {

    /**
     * Called when new data is available for an event.
     *
     * @param eventData The new event data
     */
    void onEvent(EventData eventData);
}
