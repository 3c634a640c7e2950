/*
 * Turns a chunk's timing info into a status for display. When a latest start time exists, the
 * recording's start is found by stepping back by the collected time, and a Refresher shows a
 * prefixed duration text for it. When no start time exists, a paused state is returned.
 */
package recording.duration

import app.util2.formatWithPrefix
import kotlin.time.Duration.Companion.milliseconds
import app.model.Refresher
import status.StatusUiState
import app.elnoro.stream.ChunkTimeInfo
import kotlinx.datetime.Instant

private fun formatDuration(timestamp: Instant): String = timestamp.describeDuration()

fun ChunkTimeInfo.toUiState(): StatusUiState {
    val latestStart = latestStartTime
    return if (latestStart != null) {
        // collectedTime is read as milliseconds; e.g. 90000 moves the timestamp back 90
        // seconds. The refresh lambda reformats this same fixed timestamp.
        latestStart.minus(collectedTime.milliseconds).let { startTimeTimeStamp ->
            StatusUiState.Normal(
                Refresher(
                    1.0,
                    startTimeTimeStamp.describeDuration(),
                ) {
                    formatDuration(startTimeTimeStamp)
                }
            )
        }
    } else {
        // A null latestStartTime is the only path to this paused state.
        StatusUiState.Paused("Recording paused")
    }
}

/**
 * The initial text and every refresh both pass through here, so they always share the same prefix.
 */
private fun Instant.describeDuration(): String =
    formatWithPrefix("Recoding duration:")
