package com.garmin.health;

public interface NotificationListener
{
    /**
     * Callback giving one notification outcome, with its success flag and rssi, for deviceUuid.
     */
    @AndroidAnnotations.Callback
    void onNotification(@Annotations.NonNull String deviceUuid, boolean success, float rssi);
}
