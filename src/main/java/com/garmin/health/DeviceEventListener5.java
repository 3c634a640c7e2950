package com.garmin.health;

/**
 * A callback interface for receiving device events.
 */
public interface DeviceEventListener5 {

    /**
     * Invoked on receipt of a {@link DeviceEvent2}
     *
     * @param event The event
     */
    void onDeviceEvent(DeviceEvent2 event);

}
