package com.garmin.health;

import com.garmin.health.sync.SyncException;

/**
 * Listens to sync events.
 */
public interface WellnessSyncListener {
    /**
     * Called when a sync starts.
     */
    void onStart();

    /**
     * Called during a sync.
     * @param progress the progress.
     */
    void onProgress(float progress);

    /**
     * Called when a sync error occurs.
     * @param e the error.
     */
    void onError(@androidx.annotation.NonNull SyncException e);

    /**
     * Called when a sync completes successfully.
     */
    void onSuccess();

    /**
     * Called when a sync is cancelled.
     */
    void onCancel();
}
