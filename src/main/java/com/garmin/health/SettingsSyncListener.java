package com.garmin.health;

/**
 * Interface that clients should implement in order to listen for sync updates
 */
public interface SettingsSyncListener {
    /**
     * Called to notify the associated sync was started
     */
    void eventSyncStarted();

    /**
     * Called to report a sync progress
     *
     * @param progress Sync progress
     */
    void eventSyncProgress(float progress);

    /**
     * Called to report sync completion status
     *
     * @param success True if the transfer succeeded, false otherwise
     * @param errorDescription Details regarding the transfer error
     */
    void eventSyncFinished(boolean success, @Annotations.Nullable String errorDescription);

    /**
     * Default implementations.
     */
    final class SyncListenerDefaults {

        /**
         * Calls eventSyncFinished with default arguments; errorDescription becomes null
         * when bit 2 of the mask is set.
         * @param self listener to call
         * @param success True if the transfer succeeded, false otherwise
         * @param errorDescription Details regarding the transfer error
         * @param mask bit mask of the arguments to replace with their defaults
         * @param marker must be null
         */
        public static void eventSyncFinished(final SettingsSyncListener self, final boolean success, final String errorDescription, final int mask, final Object marker) {
            // A non-null marker always throws, so callers must pass null here.
            if (marker != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: eventSyncFinished");
            }

            // Only the bit with value 2 is checked. Mask 2 or 3 passes null, mask 0 or 1 passes
            // errorDescription, and success is always passed through unchanged.
            self.eventSyncFinished(success, (mask & 2) != 0 ? null : errorDescription);
        }
    }

}
