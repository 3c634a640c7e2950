package com.garmin.health;

/**
 * Callback interface; each setting change arrives as a DebugEventMesg.
 */
public interface SettingsListener {

    /**
     * Triggered when a setting changes.
     *
     * @param settings contains details of the change.
     */
    void onChanged(DebugEventMesg settings);
}
