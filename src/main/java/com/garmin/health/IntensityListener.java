package com.garmin.health;

/**
 * Callback interface; each change arrives as a StaminaPotentialTrueUpMesg.
 */
public interface IntensityListener {

    /**
     * Triggered on a change.
     *
     * @param message contains details of change.
     */
    void onChanged(StaminaPotentialTrueUpMesg message);
}
