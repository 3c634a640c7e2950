package com.garmin.health;

/**
 * Single-method callback, so it can be implemented with a lambda.
 */
public interface ResponseListener11 {
    void onResponse(ResponseInfo response);
}
