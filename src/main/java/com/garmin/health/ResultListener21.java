package com.garmin.health;

/**
 * Single-method callback, so it can be implemented with a lambda.
 */
public interface ResultListener21 {
    void onResult(OperationResult result);
}
