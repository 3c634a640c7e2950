package com.garmin.health.component;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.MainThread;

/**
 * A listener for Garmin Health SDK State Change events related to {@link HealthSdkActivity}
 * lifecycle events.
 *
 * @see HealthSdkActivity
 */
@HealthApi(FlavorProfile.CORE)
public interface HealthSdkStateListener {

    /**
     * This method is called whenever an error occurs in the Garmin Health Service or an exception
     * has been thrown by the SDK.
     *
     * @param t Error or exception from the Garmin Health Service
     */
    @MainThread
    void onHealthSdkError(Throwable t);

    /**
     * This method is called whenever the Garmin Health Service has been fully initialized on this
     * device and is ready to take requests.
     */
    @MainThread
    void onHealthSdkReady();

    /**
     * This method is called whenever the Garmin Health Service has been torn down and the user
     * should not attempt to reach out to the SDK.
     */
    @MainThread
    void onHealthSdkReleased();
}
