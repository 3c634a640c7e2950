package com.garmin.health;

/**
 * Receives a {@link ChangeEvent}.
 */
public interface ChangeEventListener {

    /**
     * Invoked with each ChangeEvent; implementations get no way to return a value.
     */
    void onChange(ChangeEvent event);
}
