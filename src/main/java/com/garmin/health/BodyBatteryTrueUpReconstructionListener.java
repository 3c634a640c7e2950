/*
 * Callback handed a body battery true-up reconstruction message result.
 */
package com.garmin.health;

public interface BodyBatteryTrueUpReconstructionListener {
    void onResult(BodyBatteryTrueUpReconstructionMessage msg);
}
