package com.garmin.health;

/**
 * Callback used to report events.
 */
public interface ExerciseBenchmarkInfoCallback {

    /**
     * Called when an event is raised.
     *
     * @param event the event data
     */
    void onEvent(ExerciseBenchmarkInfoMessage event);
}
