package com.garmin.health;

/**
 * Interface to listen to Battery messages.
 */
public interface ProgressListener {
    /**
     * Single abstract method, so a lambda can implement this listener.
     */
    void accept(BatteryMessage msg);
}
