/*
 * Keeps two static lists, both guarded by the class lock: the sensors reported as connected and
 * the RxBleDevice objects behind them.
 */
package com.elnoro.mds.internal.connectivity;

import com.polidea.rxandroidble2.RxBleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of the connected sensors, and of the RxAndroidBle devices behind them.
 * A device added again under the same serial replaces the earlier entry.
 */
public final class ElnoroConnectedDevices {
    /**
     * Adding matches entries by serial, but removal uses equals, which ElnoroDevice does not
     * override, so only the exact stored instance is removed.
     */
    private static final List<ElnoroDevice> connectedDevices = new ArrayList<>();
    private static final List<RxBleDevice> rxConnectedDevices = new ArrayList<>();

    private ElnoroConnectedDevices() {
    }

    /**
     * Returns a copy, so callers can iterate or change it without holding the lock.
     */
    public static synchronized List<ElnoroDevice> getConnectedDevices() {
        return new ArrayList<>(connectedDevices);
    }

    public static synchronized void addConnectedDevice(ElnoroDevice device) {
        for (int i = 0; i < connectedDevices.size(); i++) {
            String serial = connectedDevices.get(i).getSerial();
            // A device with a null serial never replaces an entry, so each such add appends
            // another entry.
            if (serial != null && serial.equals(device.getSerial())) {
                connectedDevices.set(i, device);
                return;
            }
        }
        connectedDevices.add(device);
    }

    public static synchronized void removeConnectedDevice(ElnoroDevice device) {
        connectedDevices.remove(device);
    }

    public static synchronized RxBleDevice getConnectedRxDevice(String macAddress) {
        for (RxBleDevice device : rxConnectedDevices) {
            // MACs are compared ignoring case and the first match wins; null when none matches,
            // including for a null macAddress.
            if (device.getMacAddress().equalsIgnoreCase(macAddress)) {
                return device;
            }
        }
        return null;
    }

    public static synchronized void addRxConnectedDevice(RxBleDevice device) {
        // Duplicates are detected with RxBleDevice equals, so adding an equal device again changes
        // nothing.
        if (!rxConnectedDevices.contains(device)) {
            rxConnectedDevices.add(device);
        }
    }

    public static synchronized void removeRxConnectedDevice(RxBleDevice device) {
        rxConnectedDevices.remove(device);
    }
}
