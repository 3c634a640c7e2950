/*
 * Passes its emitter, refreshAll flag, preferences, Garmin service and error logger unchanged to
 * resetAndRefresh and adds no logic of its own, so its behaviour is whatever resetAndRefresh does
 * with them.
 */
package com.ralvilin.components.root

import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

internal suspend fun resetState(
    emitter: CoroutineExecutorScope<RootStore.RootState, RootStore.RootState, Nothing, RootStore.RootLabel>,
    refreshAll: Boolean,
    preferences: Preferences,
    garminService: GarminService,
    errorLogger: ErrorLogger,
) {
    resetAndRefresh(
        emitter = emitter,
        refreshAll = refreshAll,
        preferences = preferences,
        garminService = garminService,
        errorLogger = errorLogger,
    )
}
