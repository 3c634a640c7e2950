package com.garmin.health;

import com.garmin.health.sync.SyncException;

import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SyncStrategyListener {

    /**
     * Called when the sync is started
     */
    void onSyncStarted();

    /**
     * Called regularly so client code can reflect the progress of the sync to users
     * @param progress Progress of the sync
     */
    void onSyncProgress(int progress);


    /**
     * Called when a sync fails
     * @param exception SyncException describing the error
     * @param results Map of the sync results.
     */
    void syncFailed(@NonNull SyncException exception, @Nullable Map<String, SyncOperationResult> results);

    /**
     * Called when the sync is completed
     * @param results Map of the sync results.
     */
    void syncCompleted(@Nullable Map<String, SyncOperationResult> results);

    /**
     * Helpers that apply default arguments: a set bit in mask replaces the matching argument with
     * its default, null.
     */
    final class SyncListenerDefaults {

        public static void syncFailed(SyncStrategyListener listener, SyncException syncException, Map map, int mask, Object marker) {
            // A non-null marker is rejected, so these helpers cannot serve super calls.
            if (marker != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: syncFailed");

            // Bit 0x2 selects the second parameter, the map; for example, mask 0x2 passes null
            // whatever map was given.
            if ((mask & 0x2) != 0) map = (Map) null;
            listener.syncFailed(syncException, (Map<String, SyncOperationResult>)map);
        }

        public static void syncCompleted(SyncStrategyListener listener, Map map, int mask, Object marker) {
            if (marker != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: syncCompleted");

            // Here the map is the only parameter, so bit 0x1 selects it.
            if ((mask & 0x1) != 0) map = (Map) null;
            listener.syncCompleted((Map<String, SyncOperationResult>)map);
        }

    }

}
