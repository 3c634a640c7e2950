package com.garmin.health;

/**
 * Single abstract method, so a lambda can receive each DataEvent.
 */
public interface DataListener3 {
    void onData(DataEvent dataEvent);
}
