package com.garmin.health.usb;

import androidx.annotation.Nullable;

/**
 * What is known of a device attached over USB: its ids, model name, product number and
 * software version.
 */
public interface GarminUsbDeviceInfo {
    long garminUnitId();

    int usbId();

    @Nullable String modelName();

    @Nullable String productNumber();

    @Nullable String version();
}
