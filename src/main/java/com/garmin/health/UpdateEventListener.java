package com.garmin.health;

/**
 * Single abstract method, so a lambda can handle each UpdateEvent.
 */
public interface UpdateEventListener {
    void onUpdate(UpdateEvent updateEvent);
}
