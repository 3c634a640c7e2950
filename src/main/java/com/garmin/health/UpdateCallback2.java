package com.garmin.health;

/** Defines the interface used to report data updates. */
public interface UpdateCallback2 {
    /** Called with a {@link DataPoint}. */
    void onUpdate(DataPoint data);
}
