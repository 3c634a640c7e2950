/*
 * Syncs the project description and sorts failures into three outcomes: a sync error logs the user
 * out and publishes a Logout label, an API error is only logged, and a shared SQLite exception is
 * logged before its wrapped exception is rethrown. Any other exception passes through unchanged.
 */
package com.ralvilin.components.mainpage

import app.completion2.LogOutUseCase
import app.completion2.ProjectDescriptionUseCase
import logging.AppLogger
import network.error.ApiError
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

class ProjectDescriptionSyncer(
  private val projectDescriptionUseCase: ProjectDescriptionUseCase,
  private val logOutUseCase: LogOutUseCase,
  private val emitter: CoroutineExecutorScope<MainPageStore.State, MainPageStore.Msg, Nothing, MainPageStore.Label>
) {
  suspend fun run() {
    try {
      projectDescriptionUseCase.syncDescription()
    } catch (e: ProjectDescriptionUseCase.SyncError) {
      AppLogger.logError("Encounter error during project description initialization: ${e.error.message}", e.error)
      logOutUseCase.logOut()
      emitter.publish(MainPageStore.Label.Logout)
    } catch (e: ApiError) {
      AppLogger.log("Encounter error during project description sync ${e.message}")
    } catch (e: app.util2.SharedSQLiteException) {
      AppLogger.logError(e.message ?: "", e.wrappedException)
      // The wrapper is dropped, so callers see the underlying exception.
      throw e.wrappedException
    }
  }
}
