package com.garmin.health;

/**
 * Single-method interface, so it can be supplied as a lambda.
 */
public interface ValueCallback4 {
    void onValue(UpdatedValue value);
}
