package com.elnoro.mds.internal.connectivity;

/**
 * Connection settings of the BLE layer: whether to reconnect to the last connected sensor, and
 * which one that was.
 */
public enum BleManager {
    INSTANCE;

    private volatile boolean reconnectToLastConnectedDeviceEnable;
    private volatile String lastConnectedAddress;

    public boolean isReconnectToLastConnectedDeviceEnable() {
        return reconnectToLastConnectedDeviceEnable;
    }

    public void setReconnectToLastConnectedDeviceEnable(boolean enable) {
        this.reconnectToLastConnectedDeviceEnable = enable;
    }

    public String getLastConnectedAddress() {
        return lastConnectedAddress;
    }

    public void setLastConnectedAddress(String address) {
        this.lastConnectedAddress = address;
    }
}
