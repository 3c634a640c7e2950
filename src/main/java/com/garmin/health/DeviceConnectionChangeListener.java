package com.garmin.health;

import com.garmin.health.Annotations.Callback;
import org.jetbrains.annotations.NotNull;

/**
 * Connection event listener.
 */
public interface DeviceConnectionChangeListener {
    /**
     * Indicates a connection has been established to a device.
     */
    @Callback
    void onConnected(long unitId, @NotNull String macAddress, boolean isEdisonBased);

    /**
     * Indicates a device has been disconnected.
     */
    @Callback
    void onDisconnected(long unitId, @NotNull String macAddress, boolean isEdisonBased);
}
