package com.garmin.health;

import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo;

/**
 * Supplies client and device information for analytics.
 */
@Deprecated
public interface ClientInfoProvider {
    /**
     * Indicates whether the provider is set up and can supply its information.
     *
     * @return true if the provider is ready.
     */
    boolean isReady();

    /**
     * Returns the client info.
     *
     * @return the client info, or null.
     */
    @androidx.annotation.Nullable
    ClientInfo getClientInfo();

    /**
     * Returns the device info.
     *
     * @return the device info.
     */
    @androidx.annotation.NonNull
    ServerEnvironment getDeviceInfo();
}
