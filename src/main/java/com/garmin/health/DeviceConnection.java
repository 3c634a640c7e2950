/*
 * Contract for a device connection: connection state, a possibly null device profile, connection
 * type, MAC address and service lookup by class.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.device.datatypes.DeviceProfile;

/**
 * Representation of a connection to a device.
 */
public interface DeviceConnection {

    boolean isConnected();

    @Nullable
    DeviceProfile getProfile();

    int getConnectionType();

    <T> T getService(@NonNull Class<T> aServiceClass);

    String getMacAddress();
}
