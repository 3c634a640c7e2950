package com.garmin.health;

/**
 * Single-method interface, so it can be supplied as a lambda.
 */
public interface UpdatedDataCallback {
    void onData(UpdatedData data);
}
