package com.garmin.health;

import com.garmin.android.lib.connectdevicesync.DeviceSync;

/**
 * Listener for sync results.
 */
public interface SyncListener2 {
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
            @h.o0_2 long[] timestamps,
            @h.o0_2 long[] durations,
            @h.o0_2 MessageType2[] types,
            @h.o0_2 String[] names,
            @h.o0_2 String[] values);

    /**
     * Called when the sync fails.
     *
     * @param code An error code.
     * @param message An error message.
     * @param cause The exception raised, if any.
     */
    void onSyncFailed(
            @h.o0_2 DeviceSync.FailureCode2 code,
            @h.o0_2 String message,
            @h.q0_2 Exception cause);
}
