package com.garmin.health;

/**
 * Single-method callback, so it can be implemented with a lambda.
 */
public interface ValueListener3 {
    void onValue(ObservedValue value);
}
