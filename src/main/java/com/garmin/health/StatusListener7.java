package com.garmin.health;

/**
 * Single-method interface, so a lambda can implement it directly.
 */
public interface StatusListener7 {
    void onUpdate(SampleSeries sampleSeries);
}
