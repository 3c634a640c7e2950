package com.garmin.health;

public interface EventHandler {
    /**
     * Called with each Event2 passed to this handler.
     */
    void handleEvent(Event2 event);
}
