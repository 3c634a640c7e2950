package com.garmin.health;

/**
 * Setup session of a device profile, as ProfileResolver finds it for a connected device.
 */
public interface ProfileMatch
{
    void setVisible(boolean visible);

    void reset();

    void addMilestone(String milestone);

    void finish();

    void removeSuccessCallback();

    void reportSuccess();
}
