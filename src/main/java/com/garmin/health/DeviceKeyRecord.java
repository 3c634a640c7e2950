package com.garmin.health;

/**
 * Device capability that holds the key bytes stored for a device, as DeviceInterface.loadBytes
 * reads them.
 */
public interface DeviceKeyRecord
{
    byte[] getKey();
}
