/*
 * Single-method callback receiving a TrackerEvent through onTrackerChanged.
 */
package com.garmin.health;

public interface TrackerListener {

    void onTrackerChanged(TrackerEvent statusEvent);

}
