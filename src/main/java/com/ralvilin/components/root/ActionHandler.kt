/*
 * Handles the store's startup action. On Android it launches a coroutine in the executor scope
 * that either passes a pending Garmin Connect auth result to its handler or, when there is none,
 * refreshes state. It then clears state on every platform. All inputs are fixed in the
 * constructor, so each call acts on the same auth result and refresh flag.
 */
package com.ralvilin.components.root

import app.completion2.AppUpdateMetadataUseCase
import app.completion2.GarminConnectAuthUseCase
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.util2.AppConfig
import app.util2.Platform
import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import kotlinx.coroutines.launch

internal class ActionHandler(
    private val authResult: String?,
    private val authUseCase: GarminConnectAuthUseCase,
    private val updateMetadataUseCase: AppUpdateMetadataUseCase,
    private val refreshAll: Boolean,
    private val preferences: Preferences,
    private val garminService: GarminService,
    private val errorLogger: ErrorLogger,
) {
    fun onAction(emitter: CoroutineExecutorScope<RootStore.RootState, RootStore.RootState, Nothing, RootStore.RootLabel>, action: Unit) {
        if (AppConfig.platform == Platform.Android) {
            emitter.launch {
                // A non-null auth result replaces the refresh, so one call never runs both
                // branches.
                if (authResult != null) {
                    handleGarminConnectAuthResult(emitter, authUseCase, authResult)
                }
                else {
                    refreshState(
                        emitter = emitter,
                        updateMetadataUseCase = updateMetadataUseCase,
                        refreshAll = refreshAll,
                        preferences = preferences,
                        garminService = garminService,
                        errorLogger = errorLogger,
                    )
                }
            }
        }
        // This runs on every platform and outside the launched coroutine, so it is called without
        // waiting for the auth handling or refresh to finish.
        clearState(emitter, preferences = preferences)
    }
}
