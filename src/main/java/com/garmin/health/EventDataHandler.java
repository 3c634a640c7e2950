package com.garmin.health;

/**
 * A listener to receive and handle events.
 */
public interface EventDataHandler {


    /**
     * Performs an action when an event occurs.
     *
     * @param event the incoming event to be processed
     */
    void handleEvent(EventData event);

}
