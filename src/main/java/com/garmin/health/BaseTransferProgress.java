package com.garmin.health;

/**
 * Common part of a transfer progress report: which unit (id and MAC address) it is for.
 */
public abstract class BaseTransferProgress {
    private long unitId;
    private String macAddress;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
