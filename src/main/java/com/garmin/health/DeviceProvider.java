package com.garmin.health;

import java.util.Set;

/**
 * Looks up the registered devices by unit id or MAC address.
 */
public interface DeviceProvider {

    /**
     * The overloads split on type: numbers look up by unit id, Strings by MAC address.
     */
    boolean isHsaSyncEnabledForUnit(final long unitId);

    boolean isHsaSyncEnabled(final String macAddress);

    Device getDevice(final long unitId);

    CoreDevice getCoreDevice(final long unitId);

    Device getDevice(final String macAddress);

    CoreDevice getCoreDevice(final String macAddress);

    Set<Device> getDevices();

}
