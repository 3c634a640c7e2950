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
    @h.l0_2
    void onDeviceConnected(@h.o0_2 Device device);

    /**
     * Notifies pending listeners that the device disconnected.
     *
     * @param device The disconnected device.
     */
    @h.l0_2
    void onDeviceDisconnected(@h.o0_2 Device device);

    /**
     * Dispatched to the application when this app's services are disconnected. Does nothing by default.
     */
    @h.l0_2
    default void onServiceDisconnected() {}

    /**
     * Notifies pending listeners that the device connection failed.
     *
     * @param device The failed device.
     * @param reason The connection failure reason.
     */
    @h.l0_2
    void onDeviceConnectionFailed(@h.o0_2 Device device, @h.o0_2 FailureCode reason);
}
