package com.garmin.health.sync;

import com.garmin.health.Device;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.io.File;
import java.util.concurrent.Callable;


/**
 * Listener for sync events of a device.
 */
@HealthApi(FlavorProfile.CORE)
public interface SyncListener {

    /**
     * Called when the service has been disconnected.
     */
    @MainThread
    default void onServiceDisconnected() {
        // Do nothing by default.
    }

    /**
     * Called if an audit has been performed on a device's export of a data sync.
     *
     * @param device The device that is audited.
     * @param syncCompletelySuccessful Whether the sync was completely successful.
     * @param file A callable to generate a file containing logs.
     */
    @MainThread
    default void onSyncAuditComplete(
            @NonNull Device device,
            boolean syncCompletelySuccessful,
            @NonNull Callable<File> file
    ) {
    }

    /**
     * Called when the synchronization has completed.
     *
     * @param deviceInfo source device
     */
    @MainThread
    void onSyncComplete(@NonNull Device deviceInfo);

    /**
     * Notifies the listener of an error during synchronization.
     *
     * @param deviceInfo  source device
     * @param exception describes the failure
     */
    @MainThread
    void onSyncFailed(@NonNull Device deviceInfo, @NonNull SyncException exception);

    /**
     * Reports the progress of the synchronization.
     *
     * @param device source device
     * @param progress progress so far
     */
    @MainThread
    default void onSyncProgress(@NonNull Device device, int progress) {
        // Optional
    }

    /**
     * Called when the synchronization has started.
     *
     * @param deviceInfo source device
     */
    @MainThread
    void onSyncStarted(@NonNull Device deviceInfo);
}
