package app.mvi

import app.model.LoadEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Flow that emits a single null phase. */
internal class EmptyPhaseEmitter {
  /**
   * A cold flow that emits one null and completes, once per collector.
   */
  fun emitEmpty(): Flow<LoadEvent?> =
      flow {
        emit(null)
      }
}
