package com.garmin.health;

import androidx.annotation.NonNull;

/**
 * Listener notified of data sent to and received from a device.
 */
public interface DataChannelListener {
    /**
     * Each callback gets the raw bytes and the device address, both declared non-null.
     */
    void onSend(@NonNull final byte[] data, @NonNull final String deviceMac);

    void onReceive(@NonNull final byte[] data, @NonNull final String deviceMac);
}
