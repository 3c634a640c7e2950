/*
 * Device description built from just a MAC address, unit id and product number, all fixed at
 * construction. The MAC address stands in for both the display name and the serial number. Every
 * other DeviceInfo accessor throws AssertionError, so callers may only use the three stored
 * values.
 */
package com.garmin.health;

import java.util.Set;

/**
 * Basic DeviceInfo that only contains the MAC address, unit id and product number of a device.
 */
public class BasicDeviceInfo implements DeviceInfo {

    private final String macAddress;
    private final long unitId;
    private final int productNumber;

    public BasicDeviceInfo(String macAddress, long unitId, int productNumber) {
        this.macAddress = macAddress;
        this.unitId = unitId;
        this.productNumber = productNumber;
    }

    @androidx.annotation.NonNull
    @Override
    public String getDisplayName() {
        // The MAC address doubles as the display name, so it comes back exactly as passed to the
        // constructor.
        return macAddress;
    }

    @androidx.annotation.Nullable
    @Override
    public String getSerialNumber() {
        return macAddress;
    }

    @Override
    public boolean isSupported() {
        // Throws AssertionError instead of returning a value, so a caller that queries support on
        // this type fails at once rather than getting a default.
        throw new AssertionError("isDualBluetoothConnection() is not implemented on BasicDeviceInfo");
    }

    @Override
    public int getProductNumber() {
        return productNumber;
    }

    @Override
    public long getUnitId() {
        return unitId;
    }

    @Override
    public int getSoftwareVersion() {
        throw new AssertionError("getSoftwareVersion() is not implemented on BasicDeviceInfo");
    }

    @androidx.annotation.Nullable
    @Override
    public String getFirmwareRevision() {
        throw new AssertionError("getBtcMacAddress() is not implemented on BasicDeviceInfo");
    }

    @androidx.annotation.NonNull
    @Override
    public Set<Integer> getCapabilities() {
        throw new AssertionError("getConfigurationFlags() is not implemented on BasicDeviceInfo");
    }

    @Override
    public int getDeviceType() {
        throw new AssertionError("getBluetoothLimitation() is not implemented on BasicDeviceInfo");
    }

    @androidx.annotation.NonNull
    @Override
    public String getModelName() {
        throw new AssertionError("getDeviceName() is not implemented on BasicDeviceInfo");
    }

}
