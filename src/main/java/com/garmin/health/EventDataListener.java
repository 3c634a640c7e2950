package com.garmin.health;

/**
 * An interface for receiving event data.
 */
public interface EventDataListener {

    /**
     * Called when new data is available for an event.
     *
     * @param eventData The new event data
     */
    void onEvent(EventData eventData);
}
