/*
 * Callback interface whose single onUpdate receives a SensorProfile.
 */
package com.garmin.health;

public interface HillScoreListener {
    void onUpdate(SensorProfile profile);
}
