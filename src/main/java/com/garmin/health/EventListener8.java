package com.garmin.health;

/**
 * Single abstract method, so a lambda can handle each DeviceEvent.
 */
public interface EventListener8 {
    void onEvent(DeviceEvent deviceEvent);
}
