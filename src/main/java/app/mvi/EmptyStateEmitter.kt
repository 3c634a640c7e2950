package app.mvi

import app.model.SyncStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Flow that emits a single null sync status. */
internal class EmptyStateEmitter {
  /**
   * A cold flow that emits one null and completes, once per collector.
   */
  fun emitEmpty(): Flow<SyncStatus?> =
      flow {
        emit(null)
      }
}
