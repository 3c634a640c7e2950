package com.garmin.health;

/**
 * Callback receiving data.
 */
public interface DataCallback2 {
    /**
     * Called when data has been received
     * @param data The received data
     */
    void onData(BridgeInterCalibrationMessage data);
}
