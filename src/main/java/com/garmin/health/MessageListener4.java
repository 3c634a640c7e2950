package com.garmin.health;

/**
 * Single-method interface, so a lambda can be the listener.
 */
public interface MessageListener4 {
    void onMessage(EcgRawSampleMessage message);
}
