/*
 * Callback told of each bike light status change as a BikeLightMesg.
 */
package com.garmin.health;

public interface BikeLightListener {
    void onStatusChanged(final BikeLightMesg bikeLightMessage);
}
