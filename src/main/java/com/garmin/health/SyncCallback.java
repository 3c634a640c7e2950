package com.garmin.health;

import nullness.NonNull;
import nullness.Nullable;

/**
 * Callback interface for sync data events.
 */
public interface SyncCallback {
    /**
     * Called when data has been received.
     * @param e - the received data
     */
    @annotations.Callback
    void onDataReceived(@NonNull final SyncException2 e);

    /**
     * Called when data has been removed.
     * @param e - the removed data, may be null
     */
    @annotations.Callback
    void onDataRemoved(@Nullable final SyncException2 e);

    /**
     * Called with the range of timestamps that is available.
     * @param min - minimum timestamp
     * @param max - maximum timestamp
     */
    @annotations.Callback
    void onDataRange(final long min, final long max);
}
