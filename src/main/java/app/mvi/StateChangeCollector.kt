package app.mvi

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import app.util2.Preferences

/**
 * Reacts to each (previous, current) state pair by emitting the current state or by
 * calling [UploadActionHandler.checkTimeout].
 */
internal class StateChangeCollector(
    private val collector: CoroutineExecutorScope<UploadStore.UploadState, UploadStore.UploadState, Nothing, UploadStore.UploadLabel>,
    private val preferences: Preferences
) {
    /**
     * Process a state change.
     *
     * Handles two scenarios:
     * 1. The new state carries an upload state: emit it
     * 2. Otherwise: call [UploadActionHandler.checkTimeout], unless the previous upload state
     *    was neither absent, done nor uploading
     *
     * @param pair Pair of (old state, new state)
     */
    suspend operator fun invoke(pair: Pair<UploadStore.UploadState?, UploadStore.UploadState?>) {
        // A null new state always leads to the timeout check.
        val (old, new) = pair
        if (new != null) {
            // New state carries an upload state: pass it on
            if (new.uploadState != null) {
                // Emitting replaces the timeout check for this change.
                collector.dispatch(new)
            } else if (old?.uploadState == null ||
                old.uploadState is UploadStore.UploadState.UploadDisplay.DoneDisplay ||
                old.uploadState is UploadStore.UploadState.UploadDisplay.UploadingDisplay) {
                // No previous upload state, or it was done or uploading
                UploadActionHandler.checkTimeout(preferences, collector)
            }
        } else {
            // No new state
            UploadActionHandler.checkTimeout(preferences, collector)
        }
    }
}
