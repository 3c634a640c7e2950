package com.garmin.health;

/**
 * A device that can tell whether its logged-data sync is running.
 */
public interface DeviceStatusSource {
    /**
     * @return true while a logging sync for this device is running.
     */
    boolean isLoggingAvailable();
}
