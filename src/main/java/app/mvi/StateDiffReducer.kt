/*
 * Folds each new state into a (previous, current) pair, repeating the previous state when adjusted
 * progress fails to increase.
 */
package app.mvi

internal class StateDiffReducer {
  suspend fun invoke(
      pair: Pair<UploadStore.UploadState?, UploadStore.UploadState?>,
      new: UploadStore.UploadState
  ): Pair<UploadStore.UploadState?, UploadStore.UploadState?> {
    val (_, prev) = pair
    val oldUploadState = prev?.uploadState
    val newUploadState = new.uploadState

    return if (oldUploadState is UploadStore.UploadState.UploadDisplay.AdjustedProgress &&
        newUploadState is UploadStore.UploadState.UploadDisplay.AdjustedProgress &&
        oldUploadState.progress >= newUploadState.progress) {
      // If progress isn't moving forward, don't show it.
      Pair(prev, prev)
    } else {
      // Other cases, such as a null or non-progress display, pass the new state through.
      Pair(prev, new)
    }
  }
}
