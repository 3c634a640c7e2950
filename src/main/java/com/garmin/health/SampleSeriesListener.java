/*
 * Listener interface that gets a SampleSeries through each onUpdate call.
 */
package com.garmin.health;

public interface SampleSeriesListener {
    void onUpdate(SampleSeries sampleSeries);
}
