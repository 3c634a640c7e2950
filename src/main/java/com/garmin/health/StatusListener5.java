package com.garmin.health;

/**
 * Receives the whole BikeLightMesg each time the status changes.
 */
public interface StatusListener5 {
    void onStatusChanged(final BikeLightMesg bikeLightMessage);
}
