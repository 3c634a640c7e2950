package app.mvi

import app.mvi.UploadStore.UploadState
import com.ralvilin.service.DataUploadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

    /**
     * Wraps the [progress] flow and maps each value to an [UploadState]
     * through [UploadProgressEmitter].
     */
    class UploadProgressFlow(
        private val progress: Flow<Long>,
        private val totalSize: Long,
        private val status: DataUploadStatus,
    ) : Flow<UploadState> {
        override suspend fun collect(collector: FlowCollector<UploadState>) {
            // Each collection gets a fresh emitter. Every value in it shares the totalSize and
            // status fixed at construction.
            progress.collect(UploadProgressEmitter(collector, totalSize, status))
        }
    }
