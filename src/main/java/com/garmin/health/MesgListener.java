package com.garmin.health;

/**
 *
 * Interface for classes that will listen to message events.
 *
 */
public interface MesgListener {
    /**
     * Implementations receive each DebugSampleMessage delivered to this listener.
     */
    void onMesg(DebugSampleMessage dsm);
}
