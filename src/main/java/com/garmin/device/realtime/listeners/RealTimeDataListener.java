package com.garmin.device.realtime.listeners;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.RealTimeResult;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * Implementers must supply onDataUpdate. onServiceDisconnected defaults to a no-op, so overriding
 * it is optional. All three update arguments are declared non-null.
 */
@HealthApi(FlavorProfile.CORE)
public interface RealTimeDataListener {

    /**
     * Notify of a data update.
     *
     * @param macAddress MAC address for the device.
     * @param dataType Type of real time data being broadcast.
     * @param result Actual result data reported.
     */
    @MainThread
    void onDataUpdate(@NonNull String macAddress, @NonNull RealTimeDataType dataType, @NonNull RealTimeResult result);

    /**
     * Notify that the service disconnected.
     */
    @MainThread
    default void onServiceDisconnected() {
    }
}
