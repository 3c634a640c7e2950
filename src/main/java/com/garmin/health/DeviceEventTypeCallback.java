/*
 * Single-method callback that receives a DeviceEvent through onEvent.
 */
package com.garmin.health;

public interface DeviceEventTypeCallback {
    void onEvent(DeviceEvent deviceEvent);
}
