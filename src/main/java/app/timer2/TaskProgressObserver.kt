/*
 * Mirrors the recording time of a task's latest active completion into refresherFlow as a
 * SyncStatus. updateRefresher is the entry point. It starts one collection of the inspect
 * service's duration flow on a main-dispatcher scope, or stops that collection and clears the
 * status once no active completion is found. buildRefresherData turns each record either into a
 * refreshing label or into a paused label with a fixed total.
 */
package app.timer2

import app.completion2.findLatestActive
import app.model.Refresher
import app.model.ProjectTask
import app.elnoro.stream.ChunkTimeInfo
import app.elnoro.stream.TaskStatusInspectService
import vm.AppResources
import app.status.SyncStatus
import app.util2.formatRange
import app.util2.formatWithPrefix
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant

internal abstract class TaskProgressObserver(
    open val taskStatusInspectService: TaskStatusInspectService,
) {
    /**
     * Null means nothing to show; it returns to null when a record has no chunk id or when
     * observation stops.
     */
    val refresherFlow: MutableStateFlow<SyncStatus?> = MutableStateFlow(null)
    private val scope: CoroutineScope = MainScope()
    /**
     * Non-null exactly while a collection is running, and it guards against starting a second one.
     */
    private var observerJob: Job? = null

    private fun formatDurationLabel(
        label: String,
        elapsed: Instant,
    ): String =
        elapsed.formatWithPrefix(label)

    /**
     * Starts observing the recording duration of the task's latest active completion,
     * or clears the refresher and stops observing once there is none.
     */
    fun updateRefresher(task: ProjectTask) {
        val latest = task.completions.findLatestActive()
        // A call made while a job already exists starts nothing, even if the latest active
        // completion is now a different one.
        if (latest != null && observerJob == null) {
            observerJob =
                taskStatusInspectService
                    .observeRealtimeDataDurationByCompletion(latest.id)
                    .onEach { record ->
                        when {
                            /**
                             * Null records leave the current status untouched, as do records with
                             * no start time and zero collected time.
                             */
                            record == null -> Unit
                            record.chunkIdValue == null -> refresherFlow.emit(null)
                            record.latestStartTime != null || record.collectedTime > 0 ->
                                refresherFlow.emit(buildRefresherData(record))
                        }
                    }.launchIn(scope)
        } else if (latest == null && observerJob != null) {
            // emit is a suspend function and this method is not, so the reset is launched on the
            // scope.
            scope.launch { refresherFlow.emit(null) }
            try {
                observerJob?.cancel()
            } catch (e: CancellationException) {
            }
            // Clearing the job lets a later call with an active completion start a fresh
            // collection.
            observerJob = null
        }
    }

    private fun buildRefresherData(record: ChunkTimeInfo): SyncStatus {
        val recordingStart = record.latestStartTime
        return if (recordingStart != null) {
            // Moves the start back by the time already collected, for example a start at 10:00:30
            // with 30000 ms collected gives 10:00:00. onRefresh recomputes the label from this
            // same fixed instant, so any change between refreshes comes from formatWithPrefix.
            val elapsed = recordingStart - record.collectedTime.milliseconds
            SyncStatus.Normal(
                Refresher(
                    interval = 1.0,
                    initialValue = formatDurationLabel("Recoding duration:", elapsed),
                    onRefresh = { formatDurationLabel("Recoding duration:", elapsed) },
                ),
            )
        } else {
            // With no running start, the total is shown as a span from the epoch to that many
            // milliseconds after it, for example 90000 ms spans 0 to 90000.
            val idle =
                Instant.fromEpochMilliseconds(0L).formatRange(
                    Instant.fromEpochMilliseconds(record.collectedTime),
                )
            SyncStatus.Paused(
                "Recoding duration: $idle",
                AppResources.StringResources.pausedIndicator(),
            )
        }
    }
}
