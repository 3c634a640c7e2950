package com.garmin.health;

/** A listener for incoming events. **/
public interface EnhancedBbiMessageListener {
    /**
     * Handle an incoming event.
     *
     * @param event the event to handle
     */
    void handle(ListenerEvent event);
}
