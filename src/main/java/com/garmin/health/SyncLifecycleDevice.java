package com.garmin.health;

import com.garmin.health.RequestSubmitter;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.android.lib.connectdevicesync.SyncFileTransfer;

import kotlin.Deprecated;
import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Combines {@code RequestSubmitter} and {@code SyncFileTransfer} with access to the device's state.
 */
public interface SyncLifecycleDevice extends RequestSubmitter, SyncFileTransfer {

    /**
     * Reports how the session for the given device ended. Both the device UUID and the result may
     * be null.
     */
    void finishWithStatus(@Nullable String deviceUUID, @Nullable SessionMilestone result);

    /**
     * @return True when device is currently connected, false otherwise.
     */
    boolean isConnected(@Nullable String deviceId);

    /**
     * @return The device profile or null if there's none for given device
     */
    @Nullable
    DeviceProfile getDeviceProfile(@Nullable String deviceId);


    /**
     * Last sync time recorded for the given device, which may be null.
     */
    long getLastSyncTime(@Nullable String deviceId);

    /**
     * Disconnects this device.
     */
    void disconnect(@Nullable String deviceUUID);

    /**
     * True if <code>this</code> can be referenced directly / does direct lifecycle handling.
     */
    @Deprecated(message = "sync lib doesn't need direct lifecycle info", replaceWith = @ReplaceWith(expression = "no calls", imports = {}))
    boolean supportsDirectLifecycle();

    /**
     * @param deviceId The device ID if available
     * @param wakeListener The listener for device updates
     */
    void updateStatus(@Nullable String deviceId, @NotNull DeviceStatusManager.WakeListener wakeListener)
            throws CommunicationException, RemoteServiceDeadException;

    /**
     * Default implementations.
     */
    final class LifecycleDefaults {

        /**
         * Returns <code>true</code>.
         */
        @Deprecated(message = "sync lib doesn't need direct lifecycle info", replaceWith = @ReplaceWith(expression = "no calls", imports = {}))
        public static boolean isDirectLifecycleSupported(@NotNull SyncLifecycleDevice accessor) {
            // Always true, whatever accessor is passed.
            return true;
        }

        /**
         * Shorthand for ending with FINISHED_WITH_FAILURE. The device ID is passed through
         * unchanged, even when it is null.
         */
        public static void finishWithFailure(@NotNull SyncLifecycleDevice accessor, @Nullable String deviceID) {
            accessor.finishWithStatus(deviceID, SessionMilestone.FINISHED_WITH_FAILURE);
        }
    }
}
