/*
 * Takes the auth result out of a HandleGarminConnectAuthResult intent and passes it, with the
 * emitter and auth use case, to the same handler that ActionHandler uses.
 */
package com.ralvilin.components.root

import app.completion2.GarminConnectAuthUseCase
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

internal suspend fun loadPage(
    emitter: CoroutineExecutorScope<RootStore.RootState, RootStore.RootState, Nothing, RootStore.RootLabel>,
    authUseCase: GarminConnectAuthUseCase,
    intent: RootStore.RootIntent.HandleGarminConnectAuthResult,
) {
    val authResult = intent.authResult
    handleGarminConnectAuthResult(emitter, authUseCase, authResult)
}
