/*
 * Callback interface whose single method receives BridgeCalibrationMessage events.
 */
package com.garmin.health;

public interface ConnectionCallback {

    void onEvent(BridgeCalibrationMessage message);
}
