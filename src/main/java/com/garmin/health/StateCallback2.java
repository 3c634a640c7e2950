package com.garmin.health;

/**
 * Single abstract method, so a lambda can implement it directly.
 */
public interface StateCallback2 {
    void onResult(DataMessage data);
}
