package app.mvi

import com.ralvilin.service.QueryProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Flow that emits a single null query progress. */
internal class EmptyQueryProgressEmitter {
  /**
   * A cold flow that emits one null and completes, once per collector.
   */
  fun emitEmpty(): Flow<QueryProgress?> =
      flow {
        emit(null)
      }
}
