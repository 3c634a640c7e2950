/*
 * Callback that receives one DataMessage of SpO2 samples through onResult.
 */
package com.garmin.health;

public interface DataMessageCallback {
    void onResult(DataMessage data);
}
