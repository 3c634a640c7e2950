/*
 * Sets up the store's executor in two parts: the bootstrap Unit action starts the upload flows in
 * UploadActionHandler, and each intent goes to SyncIntentHandler.
 */
package app.mvi

import app.completion2.GarminLogDataUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.model.SyncController
import app.elnoro.stream.GarminService
import app.mvi.UploadStore.UploadIntent
import app.mvi.UploadStore.UploadLabel
import app.mvi.UploadStore.UploadState
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.ExecutorBuilder
import repository.StreamDataRepository

    class ExecutorFactoryLambda(
        private val prefs: Preferences,
        private val appState: AppStateHolder,
        private val garminService: GarminService,
        private val taskCompletion: UploadTaskCompletionUseCase,
        private val garminLog: GarminLogDataUseCase,
        private val streamRepository: StreamDataRepository,
        private val syncController: SyncController,
    ) {
        /**
         * Both handlers are made once per call, so one executor's action and intent handling keep
         * the same handler instances for as long as it lives.
         */
        fun configureExecutor(builder: ExecutorBuilder<UploadIntent, Unit, UploadState, UploadState, UploadLabel>) {
            val uploadHandler = UploadActionHandler(prefs, appState, garminService, taskCompletion, garminLog, streamRepository)
            // runUploadFlows launches its collection in the executor scope and returns at once, so
            // the flows run until that scope is cancelled.
            builder.onAction<Unit> { uploadHandler.runUploadFlows(this, it) }

            val intentHandler = SyncIntentHandler(syncController)
            // Intents dispatch no state here; any state change comes through the upload flows.
            builder.onIntent<UploadIntent> { intentHandler.handleIntent(this, it) }
        }
    }
