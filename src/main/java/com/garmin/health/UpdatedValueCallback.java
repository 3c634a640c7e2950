package com.garmin.health;

/**
 * Single-method interface, so it can be supplied as a lambda.
 */
public interface UpdatedValueCallback {
    void onValue(UpdatedValue value);
}
