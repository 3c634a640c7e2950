/*
 * Merges sync status, load phase, query progress and upload status into a triple of phase, status
 * and a progress fraction.
 */
package app.mvi

import app.model.LoadEvent
import app.model.SyncStatus
import com.ralvilin.service.DataUploadStatus
import com.ralvilin.service.QueryProgress

/** Helper function for combining retrieved flows into final context. */
internal class UploadProgressCombiner {
  fun combine(
      uploadState: SyncStatus?,
      phase: LoadEvent?,
      progress: QueryProgress?,
      status: DataUploadStatus?
  ): Triple<LoadEvent?, DataUploadStatus?, Float?> {
    val localProgress =
        if (uploadState == SyncStatus.Querying) {
          progress?.let {
                // Example: 3 of 4 queries executed gives 0.75; zero total queries gives 0 rather
                // than dividing by zero.
                val value =
                    if (it.totalQueries > 0L) it.executed.toFloat() / it.totalQueries.toFloat() else 0f
                // Clamped so executed counts above the total still report at most 1.
                if (value > 1f) 1f else value
              }
              ?: 0f
        } else {
          null
        }
    // Without a phase, syncing counts as completed
    val finalPhase =
        if (phase != null) {
          phase
        } else if (uploadState == SyncStatus.Syncing) {
          LoadEvent.Completed
        } else {
          phase
        }
    return Triple(finalPhase, status, localProgress)
  }
}
