package app.mvi

import app.completion2.GarminLogDataUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.mvi.UploadStore.UploadLabel
import app.mvi.UploadStore.UploadState
import app.mvi.UploadStore.UploadState.UploadDisplay.DoneDisplay
import app.elnoro.stream.GarminService
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.datetime.Clock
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
                requests.flatMapLatest { garminUploadStep(garminService) }.distinctUntilChanged().mapLatest {
                        garminCompletionStep()
                    }
            // Neither combine emits until every source has emitted at least once. After that, any
            // source change recomputes the whole state.
            val upload = combine(
                combine(
                    appState.syncState.mapLatest { syncStateStep() },
                    garminCompletion.mapLatest { garminStateStep() },
                    appState.queryProgress.mapLatest { queryProgressStep() },
                    appState.uploadStatus.mapLatest { uploadStatusStep() }) { a, b, c, d
                        ->
                    combineStep(a, b, c, d)
                },
                prefs.observeSessionState(),
            ) { uploadPart: Triple<Boolean, Boolean, Boolean>, sessionState: Boolean ->
                stateStep(uploadPart, sessionState)
            }
                .distinctUntilChanged()
                .flatMapLatest {
                    // Runs on every distinct state. flatMapLatest cancels the previous progress
                    // flow, and `it` here is the stateStep result, not the parameter.
                    uploadLoopStep(emitter, taskCompletion, garminLog, streamRepository)
                    UploadProgressFlow(
                        progress = uploadProgress(),
                        totalSize = it.first,
                        status = it.second,
                    )
                }
            // scan emits its (null, null) seed first, so the expiry check runs once before any
            // upload state arrives. launchIn binds collection to the executor scope.
            upload.map { progressStep(it) }
                .scan(Pair<UploadState?, UploadState?>(null, null)) { acc, cur -> scanStep(acc, cur) }
                .onEach { checkTimeout(prefs, emitter) }.launchIn(emitter)
        }

        private fun checkTimeout(
            prefs: Preferences,
            emitter: CoroutineExecutorScope<UploadState, UploadState, Unit, UploadLabel>
        ) {
            // Runs on every scanned value, so the expiry state is dispatched after each upload
            // update.
            checkSessionExpiry(prefs, emitter)
        }

        private companion object {
            /**
             * 30 minutes in seconds, 1800.
             */
            private const val SESSION_EXPIRY_SECONDS = 30 * 60L
        }

        /**
         * If [Preferences.lastUploadTime] is more than 30 minutes in the past
         * (or unset), dispatches an empty state; otherwise the done state.
         */
        private fun checkSessionExpiry(
            prefs: Preferences,
            emitter: CoroutineExecutorScope<UploadState, UploadState, Unit, UploadLabel>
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
