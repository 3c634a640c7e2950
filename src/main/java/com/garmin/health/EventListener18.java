package com.garmin.health;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface EventListener18 {
    void onEvent(DeviceEvent deviceEvent);
}
