package com.garmin.health;

/**
 * Single abstract method, so a lambda can handle each UpdateEvent.
 */
public interface UpdateListener2 {
    void onUpdate(UpdateEvent updateEvent);
}
