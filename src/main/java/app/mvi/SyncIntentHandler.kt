/*
 * Maps the store's two intents to SyncController calls: dismiss stops syncing and start requests a
 * sync. Neither branch dispatches a state or a label.
 */
package app.mvi

import app.model.SyncController
import app.mvi.UploadStore.UploadIntent
import app.mvi.UploadStore.UploadIntent.DismissIntent
import app.mvi.UploadStore.UploadIntent.StartUploadIntent
import app.mvi.UploadStore.UploadLabel
import app.mvi.UploadStore.UploadState
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

    class SyncIntentHandler(
        private val syncController: SyncController,
    ) {
        fun handleIntent(emitter: CoroutineExecutorScope<UploadState, UploadState, Unit, UploadLabel>, intent: UploadIntent) {
            when (intent) {
                DismissIntent -> syncController.stop()
                StartUploadIntent -> syncController.requestSync()
            }
        }
    }
