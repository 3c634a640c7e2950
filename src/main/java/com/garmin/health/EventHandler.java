package com.garmin.health;

public interface EventHandler {
    /**
     * Called with each StepLogMessage passed to this handler.
     */
    void handleEvent(StepLogMessage event);
}
