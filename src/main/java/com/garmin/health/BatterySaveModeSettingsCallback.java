package com.garmin.health;

/**
 * Callback that receives a {@link BatterySaveModeSettingsMessage} result.
 */
public interface BatterySaveModeSettingsCallback {

    /**
     * Receives the result.
     *
     * @param result the result of an action
     */
    void onResult(BatterySaveModeSettingsMessage result);
}
