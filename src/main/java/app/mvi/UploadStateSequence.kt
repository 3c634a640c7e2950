package app.mvi

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the uploading state with its pending size reset, then the done state, then a state
 * without an upload state.
 */
internal class UploadStateSequence(
    private val state: DataUploadWidgetStore.State,
    private val uploadingDisplay: DataUploadWidgetStore.State.UploadState
) {
  /**
   * uploadingDisplay must be an UploadingDisplay, or collecting throws ClassCastException. The
   * whole sequence takes about 1.5 s.
   */
  fun create(): Flow<DataUploadWidgetStore.State> =
      flow {
        // Initial state: uploading with pending size reset
        val emit1 =
            state.copy(
                uploadState =
                    (uploadingDisplay as DataUploadWidgetStore.State.UploadState.UploadingDisplay)
                        .copy(pendingSize = 0))
        emit(emit1)

        // Wait 500ms
        delay(500L)

        // Final state 1: Done display
        val emit2 = DataUploadWidgetStore.State(uploadState = DataUploadWidgetStore.State.UploadState.DoneDisplay)
        // The done state is built fresh, so other fields of state are not carried over.
        emit(emit2)

        // Wait 1000ms
        delay(1000L)

        // Final state 2: null
        emit(DataUploadWidgetStore.State(uploadState = null))
      }
}
