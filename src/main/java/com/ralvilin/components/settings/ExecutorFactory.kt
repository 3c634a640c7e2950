/*
 * Builds the MVIKotlin executor for the settings store. A bootstrap action keeps an open upload
 * dialog in step with sync and connectivity. Each LogoutIntent then does one of four things:
 * changes the dialog or switch in LogoutState, opens an external link through UrlOpener, publishes
 * a SettingsDestination label, or runs the logout or upload flow. Every state change is dispatched
 * as a whole LogoutState copied from state(), so each step builds on the state the previous one
 * left. Logout first checks three repositories and logs out only when nothing is left to upload;
 * otherwise it shows the upload dialog, which the bootstrap collector keeps current.
 */
package com.ralvilin.components.settings

import app.completion2.LogOutUseCase
import app.util2.AppStateHolder
import app.util2.Preferences
import app.util2.UrlInfo
import app.util2.UrlOpener
import app.model.SyncController
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.ExecutorBuilder
import com.ralvilin.components.settings.LogoutStore.LogoutIntent
import com.ralvilin.components.settings.LogoutStore.LogoutState
import com.ralvilin.components.settings.LogoutStore.SettingsDestination
import connectivity.ConnectivityStatusObserver
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import repository.CompletionRepository
import repository.GarminLogDataRepository
import repository.StreamDataRepository

/**
 * Holds every dependency the executors use; the private helpers receive most of them again as
 * parameters, and the calls below always pass these same fields.
 */
internal class ExecutorFactory(private val appStateHolder: AppStateHolder, private val  connectivityStatusObserver: ConnectivityStatusObserver, private val logOutUseCase: LogOutUseCase, private val garminLogDataRepository: GarminLogDataRepository, private val streamDataRepository: StreamDataRepository, private val completionRepository: CompletionRepository, private val urlOpener: UrlOpener, private val preferences: Preferences, private val syncController: SyncController) {

    // True while any repository still holds data that has not been uploaded
    private suspend fun dataWaitingUpload(garminLogDataRepository: GarminLogDataRepository, streamDataRepository: StreamDataRepository, completionRepository: CompletionRepository): Boolean {
        // Checks run in order and stop at the first non-zero value. For example, log data 0,
        // stream data 0 and 3 completions returns true only after all three queries. Any non-zero
        // value, even a negative one, counts as waiting.
        if (garminLogDataRepository.getNotUploadedDataSize() != 0L) {
            return true
        }
        if (streamDataRepository.getNotUploadedDataSize() != 0L) {
            return true
        }
        return completionRepository.getUnUploadedCompletionCount() != 0L
    }

    /**
     * Runs once at start: while the upload dialog is up, it is rebuilt whenever the sync status or
     * the connectivity changes, so its buttons follow both.
     */
    private fun createActionExecutor(appStateHolder: AppStateHolder, connectivityStatusObserver: ConnectivityStatusObserver, logOutUseCase: LogOutUseCase, garminLogDataRepository: GarminLogDataRepository, streamDataRepository: StreamDataRepository, completionRepository: CompletionRepository): CoroutineExecutorScope<LogoutState, LogoutState, Nothing, SettingsDestination>.(Unit) -> Unit = {
        launch {
            // combine emits only once both the sync flow and the connectivity status have produced
            // a value, then again whenever either changes, pairing the latest of each.
            combine(appStateHolder.getSyncState(), connectivityStatusObserver.status) { sync, network -> sync to network }
                .collect { (sync, network) ->
                    if (state().dialog is LogoutStore.LogoutUploadDialog) {
                        // The dialog is rebuilt only while the upload dialog is showing; any other
                        // dialog, or none, is left untouched, so changes arriving after the user
                        // closes it have no effect.
                        dispatch(state().copy(dialog = LogoutStore.buildUploadDialog(sync, network)))
                    }
                }
        }
    }

    /**
     * With data still waiting for upload the upload dialog is shown instead; otherwise the user is
     * logged out under the logging-out dialog and LogOutDestination is published.
     */
    private suspend fun confirmLogout(preferences: Preferences, emitter: CoroutineExecutorScope<LogoutState, LogoutState, Nothing, SettingsDestination>, appStateHolder: AppStateHolder, connectivityStatusObserver: ConnectivityStatusObserver, logOutUseCase: LogOutUseCase, garminLogDataRepository: GarminLogDataRepository, streamDataRepository: StreamDataRepository, completionRepository: CompletionRepository) {
        // The confirmation flag is set before the suspending repository checks, so it stays set
        // even when the flow stops at the upload dialog.
        emitter.dispatch(emitter.state().copy(logoutConfirmed = true))
        if (dataWaitingUpload(garminLogDataRepository, streamDataRepository, completionRepository)) {
            // Seeds the upload dialog from the current sync and connectivity values; from then on
            // the bootstrap collector replaces it on each change.
            emitter.dispatch(emitter.state().copy(dialog = LogoutStore.buildUploadDialog(appStateHolder.syncState.value, connectivityStatusObserver.status.value)))
            return
        }
        // The logging-out dialog stays up for the whole logOut call and is cleared only after it
        // returns; if logOut throws, the dialog is not cleared and no label is published.
        emitter.dispatch(emitter.state().copy(dialog = LogoutStore.loggingOutDialog))
        // The switch value is read at this moment, so the latest change made through the toggle
        // intent is what logOut receives.
        logOutUseCase.logOut(emitter.state().disableGarminLoggingWhenLogOut)
        emitter.dispatch(emitter.state().copy(dialog = null))
        emitter.publish(SettingsDestination.LogOutDestination)
    }

    /**
     * Wires the store's executor: the single Unit action starts the collector, and every intent
     * goes to handleIntent with the executor scope passed in as emitter.
     */
    fun ExecutorBuilder<LogoutIntent, Unit, LogoutState, LogoutState, SettingsDestination>.setupExecutors() {
        val actionExecutor = createActionExecutor(appStateHolder, connectivityStatusObserver, logOutUseCase, garminLogDataRepository, streamDataRepository, completionRepository)
        onAction<Unit> { action ->
            actionExecutor.invoke(this, action)
        }
        onIntent<LogoutIntent> { intent ->
            this@ExecutorFactory.handleIntent(this, intent)
        }
    }

    /**
     * Cases that suspend wrap their work in emitter.launch; the others dispatch, publish or open a
     * link right away. Intents not listed fall to the empty else branch and do nothing.
     */
    private fun handleIntent(emitter: CoroutineExecutorScope<LogoutState, LogoutState, Nothing, SettingsDestination>, intent: LogoutIntent) = when (intent) {

        LogoutIntent.CancelLogout -> {
            emitter.dispatch(emitter.state().copy(dialog = null))
        }

        LogoutIntent.ClickAboutRalvilin -> {
            urlOpener.openUrl(UrlInfo("https://company.example"))
        }

        LogoutIntent.ClickDSAR -> {
            emitter.publish(SettingsDestination.DsarDestination)
        }

        LogoutIntent.ClickDebug -> {
            emitter.publish(SettingsDestination.DebugDestination)
        }

        LogoutIntent.ClickDevices -> {
            emitter.publish(SettingsDestination.DevicesDestination)

        }
        LogoutIntent.ClickFeatureToggle -> {
            emitter.publish(SettingsDestination.FeatureToggleDestination)
        }

        LogoutIntent.ClickFeedback -> {
            // The mail body carries the user id and project id read from preferences when the
            // intent arrives; trimIndent strips the template's common leading indentation.
            urlOpener.openUrl(UrlInfo(url = "mailto:support@company.example", extras = mapOf("subject" to "Bug Report", "body" to

            """
                                            
                                            user id: ${preferences.getUserId()}
                                            
                                            project id: ${preferences.getProjectId()}
                                            
                                            **Briefly describe your issue below.** 
                                            
                                        """.trimIndent())))

        }

        LogoutIntent.ClickPrivacyPolicy -> {
            urlOpener.openUrl(UrlInfo(url = "https://help.company.example/privacy-policy"))

        }
        LogoutIntent.ClickTerms -> {
            urlOpener.openUrl(UrlInfo(url = "https://help.company.example/terms-of-service"))

        }

        is LogoutIntent.ConfirmLogout -> {
            // Launched so the suspending upload check and logout run in a coroutine, leaving the
            // intent handler free to return at once.
            emitter.launch {
                confirmLogout(preferences, emitter, appStateHolder, connectivityStatusObserver, logOutUseCase, garminLogDataRepository, streamDataRepository, completionRepository)
            }
        }

        LogoutIntent.ClickDirectLogout -> {
            // Skips the pending-upload check that ConfirmLogout performs and logs out straight
            // away, first clearing whatever dialog was open.
            emitter.launch {
                emitter.dispatch(emitter.state().copy(dialog = null))
                emitter.dispatch(emitter.state().copy(dialog = LogoutStore.loggingOutDialog))
                logOutUseCase.logOut(emitter.state().disableGarminLoggingWhenLogOut)
                emitter.dispatch(emitter.state().copy(dialog = null))
                emitter.publish(SettingsDestination.LogOutDestination)
            }
        }

        LogoutIntent.ClickLogout -> {
            emitter.launch {
                emitter.dispatch(emitter.state().copy(dialog = LogoutStore.logoutDialog))
            }
        }

        LogoutIntent.ToggleDisableGarminLoggingSwitch -> {
            // Flips the flag that both logout paths pass to logOut; the new value applies to the
            // next logout.
            emitter.dispatch(emitter.state().copy(disableGarminLoggingWhenLogOut = !emitter.state().disableGarminLoggingWhenLogOut))

        }
        LogoutIntent.CancelShowLogout -> {
            emitter.dispatch(emitter.state().copy(dialog = null))

        }
        LogoutIntent.ContinueLogout -> {
            // Replaces whichever dialog is open with the logout dialog.
            emitter.dispatch(emitter.state().copy(dialog = LogoutStore.logoutDialog))

        }
        LogoutIntent.ClickUploadData -> {
            emitter.launch {
                // Emits false on the shared flagState before closing the dialog. A sync is resumed
                // only when preferences hold a tag; with none, the controller is stopped instead.
                appStateHolder.flagState.emit(false)
                emitter.dispatch(emitter.state().copy(dialog = null))
                if (preferences.getTag() != null) {
                    syncController.resume()
                } else {
                    syncController.stop()
                }
            }
        }

        else -> {}
    }

}
