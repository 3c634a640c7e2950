package com.garmin.health;

/**
 * A single-method callback for SwimEvent, so a lambda can implement it.
 */
public interface SwimEventListener {

    /** This method will be called when a swim event occurs.
     *
     * @param event
     */
    void onEvent(SwimEvent event);
}
