package com.garmin.health;

/**
 * Callback interface; each stride event arrives as a StrideMesg.
 */
public interface StrideMesgListener {
    /**
     * Notifies of stride events.
     *
     * @param stride the stride message.
     */
    void onEvent(StrideMesg stride);
}
