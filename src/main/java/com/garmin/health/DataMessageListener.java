/*
 * Listener that receives each DataMessage of SpO2 samples through onData.
 */
package com.garmin.health;

public interface DataMessageListener {
    void onData(DataMessage data);
}
