package com.garmin.health.sync;

import com.garmin.health.Device;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import h.l0_2;
import h.o0_2;

import java.io.File;
import java.util.concurrent.Callable;

import th.a_2;

/**
 * Listener for sync events of a device.
 */
@HealthApi(FlavorProfile.CORE)
public interface SyncListener {

    /**
     * Called when the service has been disconnected.
     */
    @l0_2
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
    @l0_2
    @a_2
    default void onSyncAuditComplete(
            @o0_2 Device device,
            boolean syncCompletelySuccessful,
            @o0_2 Callable<File> file
    ) {
    }

    /**
     * Called when the synchronization has completed.
     *
     * @param deviceInfo source device
     */
    @l0_2
    void onSyncComplete(@o0_2 Device deviceInfo);

    /**
     * Notifies the listener of an error during synchronization.
     *
     * @param deviceInfo  source device
     * @param exception describes the failure
     */
    @l0_2
    void onSyncFailed(@o0_2 Device deviceInfo, @o0_2 SyncException exception);

    /**
     * Reports the progress of the synchronization.
     *
     * @param device source device
     * @param progress progress so far
     */
    @l0_2
    default void onSyncProgress(@o0_2 Device device, int progress) {
        // Optional
    }

    /**
     * Called when the synchronization has started.
     *
     * @param deviceInfo source device
     */
    @l0_2
    void onSyncStarted(@o0_2 Device deviceInfo);
}
