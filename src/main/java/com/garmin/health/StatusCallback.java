package com.garmin.health;

/**
 * The callback for receiving an {@link OhrSettingsMesg}.
 */
public interface StatusCallback {
    /**
     * Receives a message.
     *
     * @param response The received message.
     */
    void onStatus(OhrSettingsMesg response);
}
