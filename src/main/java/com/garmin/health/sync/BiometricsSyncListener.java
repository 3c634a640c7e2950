package com.garmin.health.sync;

import com.garmin.health.Device;
import com.garmin.health.settings.UserSettings;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.Nullable;

/**
 * Listener for biometrics data of a device.
 */
@HealthApi(FlavorProfile.SYNCING)
public interface BiometricsSyncListener {

    /**
     * Called when the service has been disconnected.
     */
    default void onServiceDisconnected() {
        // Do nothing by default.
    }

    /**
     * Return biometrics data to listener on event of success
     *
     * @param deviceInfo   source device
     * @param biometricsData    container containing biometrics
     */
    void onBiometricsData(Device deviceInfo, BiometricsData biometricsData);

    /**
     * Notifies the listener of a failure while obtaining biometrics data.
     *
     * @param deviceInfo   device source of failure
     * @param throwable contains information about exception that occurred internally.
     */
    void onBiometricsFailure(Device deviceInfo, Throwable throwable);

    /**
     * Return the userSettings information for the given device. Returns null by default.
     *
     * @param deviceInfo   source device
     */
    @Nullable
    default UserSettings getUserSettings(Device deviceInfo) {
        // Override to supply the settings used for this device's biometrics; the default supplies
        // none. Settings made by UserSettings.Builder.build() have already passed its validation.
        return null;
    }
}
