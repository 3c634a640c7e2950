/*
 * Callback interface whose single method, onEvent, receives a DeviceEvent4.
 */
package com.garmin.health;

public interface DeviceEventListener {
    void onEvent(DeviceEvent4 event);
}
