package com.garmin.health;

/**
 * Listener receiving {@link BikeLightAutoSettings}.
 */
public interface BikeLightAutoSettingsListener {
    /**
     * This is the only abstract method, so a lambda can implement the listener.
     */
    void onResponse(BikeLightAutoSettings settings);
}
