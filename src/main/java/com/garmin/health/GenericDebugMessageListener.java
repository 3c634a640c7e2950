package com.garmin.health;

/**
 * Receives a {@link GenericDebugMessage}.
 */
public interface GenericDebugMessageListener {

    /**
     * Sole method; it takes a GenericDebugMessage and returns nothing, so a lambda fits.
     */
    void onData(GenericDebugMessage result);
}
