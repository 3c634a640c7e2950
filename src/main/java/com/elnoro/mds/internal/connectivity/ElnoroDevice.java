/*
 * Holds the address, serial, product name and software version of one connected sensor, all fixed
 * at construction.
 */
package com.elnoro.mds.internal.connectivity;

/**
 * A sensor the data-service core reports as connected.
 */
public class ElnoroDevice {
    private final String macAddress;
    private final String serial;
    private final String productName;
    private final String swVersion;

    public ElnoroDevice(String macAddress, String serial, String productName, String swVersion) {
        this.macAddress = macAddress;
        this.serial = serial;
        this.productName = productName;
        this.swVersion = swVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSerial() {
        return serial;
    }

    public String getProductName() {
        return productName;
    }

    public String getSwVersion() {
        return swVersion;
    }

    /**
     * Lists the four fields in the order address, serial, product name, software version.
     */
    @Override
    public String toString() {
        return "ElnoroDevice{" + macAddress + ", " + serial + ", " + productName + ", " + swVersion + "}";
    }
}
