package com.garmin.health;

/**
 * Finds a device using its mac address
 */
public interface DeviceFinder {
    /**
     * Find a device with the given mac address
     * @param macAddress BLE Mac address of the requested device
     */
    PairingStatus findDevice(String macAddress);
}
