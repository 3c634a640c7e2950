package com.garmin.health;

/**
 * Receives the end of a pairing: the pairing slot is freed, and the paired device's info is
 * registered as a device.
 */
public interface DeviceStateRegistry {
    void onPairingFinished();

    <M extends Device> M registerDevice(DeviceInfo deviceInfo);
}
