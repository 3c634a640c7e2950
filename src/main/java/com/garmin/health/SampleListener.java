/*
 * Callback interface whose one method receives a SampleData value.
 */
package com.garmin.health;

public interface SampleListener {
    void onSample(SampleData sampleData);
}
