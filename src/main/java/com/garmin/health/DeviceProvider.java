package com.garmin.health;

import java.util.Set;

/**
 * Looks up devices by serial number or name.
 */
public interface DeviceProvider {

    /**
     * The overloads split on type: numbers look up by serial number, Strings by product name.
     */
    boolean hasDevice(final long serialNumber);

    boolean hasDevice(final String productName);

    Device getDevice(final long serialNumber);

    CoreDevice getCoreDevice(final long serialNumber);

    Device getDeviceByName(final String productName);

    CoreDevice getCoreDeviceByName(final String productName);

    Set<Device> getDevices();

}
