package app.mvi

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the uploading state with its pending size reset, then the done state, then a state
 * without an upload state.
 */
internal class UploadStateSequence(
    private val state: UploadStore.UploadState,
    private val uploadingDisplay: UploadStore.UploadState.UploadDisplay
) {
  /**
   * uploadingDisplay must be an UploadingDisplay, or collecting throws ClassCastException. The
   * whole sequence takes about 1.5 s.
   */
  fun create(): Flow<UploadStore.UploadState> =
      flow {
        // Initial state: uploading with pending size reset
        val uploadingState =
            state.copy(
                uploadState =
                    (uploadingDisplay as UploadStore.UploadState.UploadDisplay.UploadingDisplay)
                        .copy(pendingSize = 0))
        emit(uploadingState)

        // Wait 500ms
        delay(500L)

        // Final state 1: Done display
        val doneState = UploadStore.UploadState(uploadState = UploadStore.UploadState.UploadDisplay.DoneDisplay)
        // The done state is built fresh, so other fields of state are not carried over.
        emit(doneState)

        // Wait 1000ms
        delay(1000L)

        // Final state 2: null
        emit(UploadStore.UploadState(uploadState = null))
      }
}
