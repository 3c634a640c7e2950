/*
 * Callback receiving a device identifier, a success flag and an rssi value.
 */
package com.garmin.health;

public interface NotificationListener
{
    @Annotations.Callback
    void onNotification(@androidx.annotation.NonNull String deviceUuid, boolean success, float rssi);
}
