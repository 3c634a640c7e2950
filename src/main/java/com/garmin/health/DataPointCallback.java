package com.garmin.health;

/** Defines the interface used to report data updates. */
public interface DataPointCallback {
    /** Called with a {@link DataPoint}. */
    void onUpdate(DataPoint data);
}
