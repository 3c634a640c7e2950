package com.garmin.health;

/**
 * Receives a ConfigEvent whenever the activity changes.
 */
public interface ActivityListener2 {
    void onActivityChanged(ConfigEvent event);
}
