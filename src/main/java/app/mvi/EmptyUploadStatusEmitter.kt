/*
 * Builds a cold flow that emits one null upload status, then completes.
 */
package app.mvi

import com.ralvilin.service.DataUploadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class EmptyUploadStatusEmitter {
  fun emitEmpty(): Flow<DataUploadStatus?> =
      flow {
        emit(null)
      }
}
