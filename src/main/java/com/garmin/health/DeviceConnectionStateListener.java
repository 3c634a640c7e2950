package com.garmin.health;

import com.garmin.health.bluetooth.FailureCode;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * Notifies pending listeners of when a device connects or disconnects.
 */
@HealthApi(FlavorProfile.CORE)
public interface DeviceConnectionStateListener {
    /**
     * Notifies pending listeners that the device has connected.
     *
     * @param device The connected device.
     */
    @androidx.annotation.MainThread
    void onDeviceConnected(@androidx.annotation.NonNull Device device);

    /**
     * Notifies pending listeners that the device disconnected.
     *
     * @param device The disconnected device.
     */
    @androidx.annotation.MainThread
    void onDeviceDisconnected(@androidx.annotation.NonNull Device device);

    /**
     * Dispatched to the application when this app's services are disconnected. Does nothing by default.
     */
    @androidx.annotation.MainThread
    default void onServiceDisconnected() {}

    /**
     * Notifies pending listeners that the device connection failed.
     *
     * @param device The failed device.
     * @param reason The connection failure reason.
     */
    @androidx.annotation.MainThread
    void onDeviceConnectionFailed(@androidx.annotation.NonNull Device device, @androidx.annotation.NonNull FailureCode reason);
}
