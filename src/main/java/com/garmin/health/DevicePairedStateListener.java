package com.garmin.health;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * Notified when this SDK pairs or unpairs devices.
 */
@HealthApi(FlavorProfile.STREAMING)
public interface DevicePairedStateListener {

    /**
     * Notifies this SDK that the system user has paired this device.
     *
     * @param newDevice The successfully paired device.
     */
    @androidx.annotation.MainThread
    void onDevicePaired(@androidx.annotation.NonNull Device newDevice);

    /**
     * Notifies this SDK that the system user has unpaired a device.
     *
     * @param unitId The identifier for the unpaired device
     */
    @androidx.annotation.MainThread
    void onDeviceUnpaired(@androidx.annotation.NonNull String unitId);

    /**
     * Notifies this SDK that a device setup has completed.
     *
     * @param notifiedDevice Device to which the listener is meant
     */
    @androidx.annotation.MainThread
    default void onDeviceSetupComplete(@androidx.annotation.NonNull Device notifiedDevice) {}

    /**
     * Callback used to notify the library that an authorization is needed, and to give the application
     * an opportunity to handle completion.
     *
     * @param notifiedDevice Device to which the listener is meant
     * @param completion Used to complete the authorization process.
     */
      @androidx.annotation.MainThread
      default boolean onAuthRequested(Device notifiedDevice, AuthCompletion completion) {
          // Returning false by default tells the caller the application did not take the request.
          return false;
      }

    /**
     * Dispatched to the application when this app's services are disconnected. Does nothing by default.
     */
      @androidx.annotation.MainThread
      default void onServiceDisconnected() {}
}
