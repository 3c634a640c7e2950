package com.garmin.health;

/**
 * Listener receiving data.
 */
public interface DataPacketListener {

    /**
     * Called with new data.
     *
     * @param data The received data.
     */
    void onData(DataPacket data);
}
