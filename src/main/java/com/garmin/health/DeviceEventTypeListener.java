/*
 * Single-method listener receiving a DeviceEvent, the same shape as DeviceEventTypeCallback.
 */
package com.garmin.health;

public interface DeviceEventTypeListener {
    void onEvent(DeviceEvent deviceEvent);
}
