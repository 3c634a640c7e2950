package com.garmin.health;

/**
 * Connection state of the known devices by address, and the listeners told when it changes.
 */
public interface ConnectionStateProvider {
    void addConnectionListener(DeviceConnectionStateListener listener);

    void removeConnectionListener(DeviceConnectionStateListener listener);

    ConnectionState getConnectionState(String macAddress);
}
