package com.garmin.health;

/**
 * Callback interface; each stride event arrives as a StrideMesg.
 */
public interface EventListener3 {
    /**
     * Notifies of stride events.
     *
     * @param stride the stride message.
     */
    void onEvent(StrideMesg stride);
}
