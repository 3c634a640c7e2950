package com.garmin.health;

import com.garmin.android.lib.connectdevicesync.SyncCodes;

/**
 * Listener for sync results.
 */
public interface DownloadQueueBrowseListener {
    /**
     * Called with the synced data.
     *
     * @param timestamps An array of timestamps.
     * @param durations An array of durations
     * @param types An array of message types.
     * @param names An array of names.
     * @param values An array of values, stored as strings.
     */
    void onSyncData(
            @androidx.annotation.NonNull long[] timestamps,
            @androidx.annotation.NonNull long[] durations,
            @androidx.annotation.NonNull SyncMessageType[] types,
            @androidx.annotation.NonNull String[] names,
            @androidx.annotation.NonNull String[] values);

    /**
     * Called when the sync fails.
     *
     * @param code An error code.
     * @param message An error message.
     * @param cause The exception raised, if any.
     */
    void onSyncFailed(
            @androidx.annotation.NonNull SyncCodes.FailureCode code,
            @androidx.annotation.NonNull String message,
            @androidx.annotation.Nullable Exception cause);
}
