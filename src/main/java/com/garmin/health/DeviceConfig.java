/*
 * Declares the settings a device consumer reads: a sync base, an enable flag, a retry count, a
 * timeout, a clock, a per-serial file service and an optional transfer callback. The nested
 * DefaultConfig supplies fallback values, and each one takes the config as its argument.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeviceConfig {
    @NotNull
    DataSyncBase getSettings();

    boolean isEnabled();

    int getRetryCount();

    long getTimeoutMs();

    @NotNull
    Clock getStorage();

    @Nullable
    DeviceFileService getEntry(@NotNull String serialNumber);

    @Nullable
    BackgroundTransferNotification getCallback();

    public final class DefaultConfig {
        public static boolean isCompatible(@NotNull DeviceConfig config) {
            // Compatibility depends only on Bluetooth availability for the settings' non-null
            // context.
            return BluetoothCapabilities.isEnabled(config.getSettings().getNonNullContext());
        }

        public static int getDefaultLimit(@NotNull DeviceConfig config) {
            return 500;
        }

        public static long getDefaultTimeoutMs(@NotNull DeviceConfig config) {
            // 150000 ms is 150 seconds.
            return 150000L;
        }

        @Nullable
        public static BackgroundTransferNotification defaultCallback(@NotNull DeviceConfig config) {
            return null;
        }

        @NotNull
        public static Clock defaultStorage(@NotNull DeviceConfig config) {
            // Evaluated on every call, so each call asks Clock.systemDefault().
            return Clock.systemDefault();
        }
    }
}
