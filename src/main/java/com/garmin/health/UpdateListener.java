package com.garmin.health;

/**
 * Callback invoked with each UpdateStatus.
 */
public interface UpdateListener
{
    /**
     * Receives an update.
     * @param status The received update status.
     */
    void onUpdate(UpdateStatus status);
}
