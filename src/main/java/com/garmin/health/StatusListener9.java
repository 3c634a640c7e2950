package com.garmin.health;

/**
 * Single-method callback for StatusMessage, so a lambda can implement it.
 */
public interface StatusListener9 {
    void onStatus(StatusMessage status);
}
