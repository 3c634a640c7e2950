/*
 * Declares a scanner that supplies a callback mapping a scan result plus discovery criteria to a
 * device descriptor, and that connects or disconnects using a listener.
 */
package com.garmin.health;

import android.bluetooth.le.ScanResult;

import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;

public interface BleScanner {

    @NotNull
    Function2<ScanResult, DiscoveryCriteria, DeviceDescriptor> getScanCallback();

    void connect(@NotNull DiscoveryCriteria criteria, @NotNull DeviceDiscoveryListener disconnectListener);

    void disconnect();
}
