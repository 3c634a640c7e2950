package com.garmin.health;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface StatusListener16 {
    void onStatus(StatusUpdate status);
}
