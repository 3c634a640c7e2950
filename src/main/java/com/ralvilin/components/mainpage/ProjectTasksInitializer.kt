/*
 * Loads project tasks, then syncs reminders for those records, then syncs task completions, in
 * that order. An API error from any of the three steps logs the user out and publishes a Logout
 * label. A shared SQLite exception is logged and its wrapped exception is rethrown.
 */
package com.ralvilin.components.mainpage

import app.completion2.LogOutUseCase
import app.completion2.ProjectCompletionSync
import app.completion2.ProjectTasksUseCase
import app.completion2.TaskReminderUseCase
import logging.AppLogger
import network.error.ApiError
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

class ProjectTasksInitializer(
  private val projectTasksUseCase: ProjectTasksUseCase,
  private val taskReminderUseCase: TaskReminderUseCase,
  private val projectCompletionSync: ProjectCompletionSync,
  private val logOutUseCase: LogOutUseCase,
  private val emitter: CoroutineExecutorScope<MainPageStore.State, MainPageStore.Msg, Nothing, MainPageStore.Label>
) {
  suspend fun run() {
    try {
      // A null result ends the run early, so neither reminders nor completions are synced.
      val records = projectTasksUseCase.getProjectTasks() ?: return
      taskReminderUseCase.trySyncTaskReminders(records)
      projectCompletionSync.syncTaskCompletions()
    } catch (e: ApiError) {
      AppLogger.logError("Encounter error during project tasks initialization: ${e.message}", e)
      logOutUseCase.logOut()
      emitter.publish(MainPageStore.Label.Logout)
    } catch (e: app.util2.SharedSQLiteException) {
      AppLogger.logError(e.message ?: "", e.wrappedException)
      throw e.wrappedException
    }
  }
}
