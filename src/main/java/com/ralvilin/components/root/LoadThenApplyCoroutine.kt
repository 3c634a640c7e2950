/*
 * Runs two suspending steps in sequence: first syncTasks with the Garmin service, preferences and
 * background service, then refreshState with the emitter, metadata use case and error logger.
 */
package com.ralvilin.components.root

import app.background.SharedBackgroundService
import app.completion2.AppUpdateMetadataUseCase
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

internal suspend fun loadThenApply(
    emitter: CoroutineExecutorScope<RootStore.RootState, RootStore.RootState, Nothing, RootStore.RootLabel>,
    updateMetadataUseCase: AppUpdateMetadataUseCase,
    refreshAll: Boolean,
    preferences: Preferences,
    garminService: GarminService,
    backgroundService: SharedBackgroundService,
    errorLogger: ErrorLogger,
) {
    syncTasks(
        garminService = garminService,
        preferences = preferences,
        backgroundService = backgroundService,
    )
    // This starts only after syncTasks returns, so the two steps never overlap. An exception from
    // syncTasks propagates and skips this step.
    refreshState(
        emitter = emitter,
        updateMetadataUseCase = updateMetadataUseCase,
        refreshAll = refreshAll,
        preferences = preferences,
        garminService = garminService,
        errorLogger = errorLogger,
    )
}
