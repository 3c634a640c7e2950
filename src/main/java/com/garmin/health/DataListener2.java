package com.garmin.health;

/**
 * Listener receiving data.
 */
public interface DataListener2 {

    /**
     * Called with new data.
     *
     * @param data The received data.
     */
    void onData(DataPacket data);
}
