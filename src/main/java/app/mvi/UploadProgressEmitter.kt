package app.mvi

import app.mvi.UploadStore.UploadState
import app.mvi.UploadStore.UploadState.UploadDisplay.DoneDisplay
import app.mvi.UploadStore.UploadState.UploadDisplay.UploadingDisplay
import com.ralvilin.service.DataUploadStatus
import kotlinx.coroutines.flow.FlowCollector

    /**
     * Intercepts upload progress values before they reach [collector] and
     * converts them to [UploadState] instances. A positive value becomes an
     * uploading state, anything else the done state.
     */
    class UploadProgressEmitter(
        private val collector: FlowCollector<UploadState>,
        private val totalSize: Long,
        private val status: DataUploadStatus,
    ) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            val state = if (value > 0L) {
                // A positive value needs status to be DataUploadStatus.Uploading. Any other status
                // throws ClassCastException here.
                val uploading = status as DataUploadStatus.Uploading
                UploadState(UploadingDisplay(totalSize, value, uploading.pendingGarminDataIdList, uploading.pendingStreamDataIdList))
            } else {
                UploadState(DoneDisplay)
            }
            // Exactly one state is forwarded for each progress value.
            collector.emit(state)
        }
    }
