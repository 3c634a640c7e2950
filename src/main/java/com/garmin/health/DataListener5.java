package com.garmin.health;

/**
 * Single-method callback for DataMessage, so a lambda can implement it.
 */
public interface DataListener5 {
    void onData(DataMessage data);
}
