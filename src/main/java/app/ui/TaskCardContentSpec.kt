/*
 * Holds what a TaskCard shows: only the name is required, and each optional field left null hides
 * its part of the card.
 */
package app.ui

import app.completion.CompletionHistoryInfo
import app.status.SyncStatus
import app.status.TextSpec
import dev.icerock.moko.resources.ImageResource

data class TaskCardContentSpec(
    val nameSpec: TextSpec,
    val scheduleIcon: ImageResource? = null,
    val scheduleSpec: TextSpec? = null,
    val taskSetInProgressSpec: TextSpec? = null,
    val completionHistoryInfo: CompletionHistoryInfo? = null,
    val progress: SyncStatus? = null,
)
