package app.mvi

import app.completion2.GarminLogDataUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.model.LoadEvent
import app.mvi.UploadStore.UploadLabel
import app.mvi.UploadStore.UploadState
import app.mvi.UploadStore.UploadState.UploadDisplay.DoneDisplay
import app.mvi.UploadStore.UploadState.UploadDisplay.GarminProcessing
import app.mvi.UploadStore.UploadState.UploadDisplay.GarminSyncing
import app.mvi.UploadStore.UploadState.UploadDisplay.RetrySyncDisplay
import app.mvi.UploadStore.UploadState.UploadDisplay.UploadingDisplay
import app.elnoro.stream.GarminService
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.ralvilin.service.DataUploadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transformLatest
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import repository.StreamDataRepository

    class UploadActionHandler(
        private val prefs: Preferences,
        private val appState: AppStateHolder,
        private val garminService: GarminService,
        private val taskCompletion: UploadTaskCompletionUseCase,
        private val garminLog: GarminLogDataUseCase,
        private val streamRepository: StreamDataRepository,
    ) {
        fun runUploadFlows(emitter: CoroutineExecutorScope<UploadState, UploadState, Unit, UploadLabel>, it: Unit) {
            val requests = prefs.observeUploadRequests()
            val garminCompletion =
                requests.flatMapLatest { garminUploadStep(garminService) }.distinctUntilChanged().transformLatest {
                        progressClampStep(it)
                    }
            // Each source starts with a null, so both combines emit at once. After that, any
            // source change recomputes the whole state.
            val upload = combine(
                combine(
                    appState.syncState.onStart { emitAll(EmptyStateEmitter().emitEmpty()) },
                    garminCompletion.onStart { emitAll(EmptyPhaseEmitter().emitEmpty()) },
                    appState.queryProgress.onStart { emitAll(EmptyQueryProgressEmitter().emitEmpty()) },
                    appState.uploadStatus.onStart { emitAll(EmptyUploadStatusEmitter().emitEmpty()) }) { a, b, c, d
                        ->
                    UploadProgressCombiner().combine(a, b, c, d)
                },
                prefs.observeLatestInstant(),
            ) { uploadPart: Triple<LoadEvent?, DataUploadStatus?, Float?>, syncInstant: Instant? ->
                StatePairer().pair(uploadPart, syncInstant)
            }
                .distinctUntilChanged()
                .flatMapLatest {
                    // Runs on every distinct state. flatMapLatest cancels the previous progress
                    // flow, and `it` here is the (sync instant, upload values) pair.
                    uploadLoopStep(emitter, it)
                }
            // scan emits its (null, null) seed first, so the expiry check runs once before any
            // upload state arrives. launchIn binds collection to the executor scope.
            val stateChange = StateChangeCollector(emitter, prefs)
            upload
                .scan(Pair<UploadState?, UploadState?>(null, null)) { acc, cur -> StateDiffReducer().invoke(acc, cur) }
                .onEach { stateChange(it) }.launchIn(emitter)
        }

        /**
         * The device's load events as (previous event, event, highest progress below 100 so far),
         * which [progressClampStep] shows in place of a premature 100.
         */
        private fun garminUploadStep(garminService: GarminService): Flow<Triple<LoadEvent?, LoadEvent?, Int>> =
            garminService.observeLoadEvents()
                .scan(Triple<LoadEvent?, LoadEvent?, Int>(null, null, 0)) { (_, last, highest), event ->
                    val progress = (event as? LoadEvent.DidReceiveProgress)?.progress?.takeIf { it < 100.0 }?.toInt() ?: 0
                    Triple(last, event, maxOf(highest, progress))
                }

        /**
         * What the widget shows for one (sync instant, upload values) pair: the upload's progress
         * while one runs; the end of the upload when one was shown; otherwise the query or sync
         * progress, a failed sync, or nothing.
         */
        private fun uploadLoopStep(
            emitter: CoroutineExecutorScope<UploadState, UploadState, Unit, UploadLabel>,
            state: Pair<Instant?, Triple<LoadEvent?, DataUploadStatus?, Float?>>,
        ): Flow<UploadState> {
            val (phase, status, queryProgress) = state.second
            val shown = emitter.state().uploadState
            return when {
                status is DataUploadStatus.Uploading -> flow {
                    // Task completions go up after the records, so they stay pending until the
                    // pass ends and the status leaves Uploading.
                    val completions = taskCompletion.getPendingCount()
                    emitAll(
                        UploadProgressFlow(
                            progress = uploadProgress(status, completions),
                            totalSize = status.pendingGarminDataIdList.size + status.pendingStreamDataIdList.size + completions,
                            status = status,
                        )
                    )
                }
                shown is UploadingDisplay -> UploadStateSequence(emitter.state(), shown).create()
                queryProgress != null -> flowOf(UploadState(GarminProcessing(queryProgress)))
                phase is LoadEvent.DidReceiveProgress -> flowOf(UploadState(GarminSyncing((phase.progress / 100.0).toFloat())))
                phase is LoadEvent.Completed -> flowOf(UploadState(GarminSyncing(1f)))
                phase is LoadEvent.DidFail -> flowOf(UploadState(RetrySyncDisplay))
                else -> flowOf(UploadState(null))
            }
        }

        /** The records of this upload not yet uploaded, plus the pending task completions. */
        private fun uploadProgress(status: DataUploadStatus.Uploading, completions: Long): Flow<Long> =
            combine(
                garminLog.observeNotUploadedCountInIdList(status.pendingGarminDataIdList),
                streamRepository.observeNotUploadedDataCountInIdList(status.pendingStreamDataIdList),
                DelaySumFunction(completions)::sum,
            )

        companion object {
            /**
             * 30 minutes in seconds, 1800.
             */
            private const val SESSION_EXPIRY_SECONDS = 30 * 60L

        internal fun checkTimeout(
            prefs: Preferences,
            emitter: CoroutineExecutorScope<UploadState, UploadState, Nothing, UploadLabel>
        ) {
            // StateChangeCollector calls this when a scanned change carries no upload state.
            checkSessionExpiry(prefs, emitter)
        }

        /**
         * If [Preferences.lastUploadTime] is more than 30 minutes in the past
         * (or unset), dispatches an empty state; otherwise the done state.
         */
        private fun checkSessionExpiry(
            prefs: Preferences,
            emitter: CoroutineExecutorScope<UploadState, UploadState, Nothing, UploadLabel>
        ) {
            val now = Clock.System.now().epochSeconds
            val lastUpload = prefs.lastUploadTime
            // An unset time counts as epoch 0, so it reads as expired. Now 10000 and last 8000
            // gives 2000 > 1800, so expired. Exactly 1800 is not.
            val expired = now - (lastUpload ?: 0L) > SESSION_EXPIRY_SECONDS
            val state = if (expired) UploadState(null) else UploadState(DoneDisplay)
            emitter.dispatch(state)
        }
        }
    }
