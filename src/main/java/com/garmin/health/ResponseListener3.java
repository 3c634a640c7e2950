package com.garmin.health;

/**
 * Listener receiving {@link BikeLightAutoSettings}.
 */
public interface ResponseListener3 {
    /**
     * This is the only abstract method, so a lambda can implement the listener.
     */
    void onResponse(BikeLightAutoSettings settings);
}
