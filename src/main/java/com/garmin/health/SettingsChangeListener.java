package com.garmin.health;

/**
 * Callback interface; each change arrives as a TrainingDurationAlertMesg.
 */
public interface SettingsChangeListener {

    /**
     * Triggered on a change.
     *
     * @param trainingDurationAlertMesg contains details of change.
     */
    void onChanged(TrainingDurationAlertMesg trainingDurationAlertMesg);
}
