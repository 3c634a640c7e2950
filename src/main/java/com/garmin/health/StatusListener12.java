package com.garmin.health;

public interface StatusListener12 {
    /**
     * Called with each TrainingPageFieldMesg update delivered to this listener.
     */
    void onUpdate(TrainingPageFieldMesg update);
}
