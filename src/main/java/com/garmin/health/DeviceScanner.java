package com.garmin.health;

import android.bluetooth.BluetoothDevice;

import java.util.Collection;

/**
 * Devices are looked up by MAC address. getDevice may return null, and removeDevice must accept a
 * null address.
 */
public interface DeviceScanner {

    /**
     * Adds a listener.
     */
    void addListener(@Annotations.NonNull BondStateListener listener);

    /**
     * Gets the device addresses.
     * @return Empty Collection, or a Collection of MAC addresses.
     * @throws BluetoothBondingManager.BluetoothUnavailableException if Bluetooth is unavailable.
     */
    @Annotations.NonNull
    Collection<String> getDeviceAddresses() throws BluetoothBondingManager.BluetoothUnavailableException;

    /**
     * Gets a {@link BluetoothDevice} associated with the given address.
     * @param address The device's MAC address.
     */
    @Annotations.Nullable
    BluetoothDevice getDevice(@Annotations.NonNull String address);

    /**
     * Unlike getDeviceAddresses, this declares no checked exception.
     */
    void clearDevices();

    /**
     * Removes device by address
     */
    void removeDevice(@Annotations.Nullable String address);
}
