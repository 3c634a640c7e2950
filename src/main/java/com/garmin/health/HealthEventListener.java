package com.garmin.health;

/**
 * A single-method callback for HealthEvent, so a lambda can implement it.
 */
public interface HealthEventListener {

    /** This method will be called when an event occurs.
     *
     * @param event
     */
    void onEvent(HealthEvent event);
}
