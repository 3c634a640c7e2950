package com.garmin.health;

/**
 * The interface used to notify of incoming {@link AccelTempCalMesg} events.
 */
public interface EventCallback {

    /**
     * Called to notify the callback of an event.
     *
     * @param event The event.
     */
    void onEvent(AccelTempCalMesg event);
}
