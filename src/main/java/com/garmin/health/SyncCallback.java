package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Callback interface for sync data events.
 */
public interface SyncCallback {
    /**
     * Called when data has been received.
     * @param e - the received data
     */
    @androidx.annotation.MainThread
    void onDataReceived(@NonNull final TransferFailureException e);

    /**
     * Called when data has been removed.
     * @param e - the removed data, may be null
     */
    @androidx.annotation.MainThread
    void onDataRemoved(@Nullable final TransferFailureException e);

    /**
     * Called with the range of timestamps that is available.
     * @param min - minimum timestamp
     * @param max - maximum timestamp
     */
    @androidx.annotation.MainThread
    void onDataRange(final long min, final long max);
}
