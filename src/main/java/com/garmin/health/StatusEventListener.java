/*
 * Receives StatusEvent, the wrapper for FIT message 130, through onStatus.
 */
package com.garmin.health;

public interface StatusEventListener {
    void onStatus(StatusEvent status);
}
