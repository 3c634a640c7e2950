package app.mvi

import app.model.LoadEvent
import kotlinx.datetime.Instant
import com.ralvilin.service.DataUploadStatus

/** Helper function for pairing the combined upload values with a timestamp. */
internal class StatePairer {
  fun pair(
      triple: Triple<LoadEvent?, DataUploadStatus?, Float?>,
      timestamp: Instant?
  ): Pair<Instant?, Triple<LoadEvent?, DataUploadStatus?, Float?>> {
    // The timestamp goes first, and the triple is passed on unchanged.
    return Pair(timestamp, triple)
  }
}
