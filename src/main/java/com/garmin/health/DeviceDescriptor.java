package com.garmin.health;

import android.bluetooth.BluetoothDevice;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/**
 * Callers must null-check product number, device name, unit id and rssi; mac address, friendly
 * name and Bluetooth device are declared never null.
 */
public interface DeviceDescriptor {

    /**
     * @return mac address of this device.
     */
    public @NotNull String getMacAddress();

    /**
     * @return product number of this device.
     */
    public @Nullable String getProductNumber();

    /**
     * @return device name of this device.
     */
    public @Nullable String getDeviceName();

    /**
     * @return friendly name of this device.
     */
    public @NotNull String getFriendlyName();

    /**
     * @return unit id of this device.
     */
    public @Nullable Long getUnitId();

    /**
     * @return bluetooth device instance belonging to this device.
     */
    public @NotNull BluetoothDevice getBluetoothDevice();

    /**
     * @return rssi value from this device.
     */
    public @Nullable Integer getRssi();
}
