package app.mvi

internal class StateDiffReducer {
  suspend fun invoke(
      pair: Pair<DataUploadWidgetStore.State?, DataUploadWidgetStore.State?>,
      new: DataUploadWidgetStore.State
  ): Pair<DataUploadWidgetStore.State?, DataUploadWidgetStore.State?> {
    // Only the second element of the previous pair is used. The result moves it to first.
    val (_, prev) = pair
    val oldUploadState = prev?.uploadState
    val newUploadState = new.uploadState

    // An equal or lower AdjustedProgress keeps the previous state, so that progress never moves
    // backward.
    return if (oldUploadState is DataUploadWidgetStore.State.UploadState.AdjustedProgress &&
        newUploadState is DataUploadWidgetStore.State.UploadState.AdjustedProgress &&
        oldUploadState.progress >= newUploadState.progress) {
      // If progress isn't moving forward, don't show it.
      Pair(prev, prev)
    } else {
      Pair(prev, new)
    }
  }
}
