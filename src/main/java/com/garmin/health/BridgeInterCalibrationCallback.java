package com.garmin.health;

/**
 * Callback receiving data.
 */
public interface BridgeInterCalibrationCallback {
    /**
     * Called when data has been received
     * @param data The received data
     */
    void onData(BridgeInterCalibrationMessage data);
}
