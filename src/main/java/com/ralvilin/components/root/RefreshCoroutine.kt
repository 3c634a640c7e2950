/*
 * Handles the intent sent when the app comes to the foreground by passing its dependencies
 * unchanged to updateFromSync. The only value taken from the intent is its firstLaunch flag, which
 * is forwarded as isMainSync. The other nine arguments come straight from the caller, so this
 * function adds no state or branching of its own.
 */
package com.ralvilin.components.root

import app.background.SharedBackgroundService
import app.completion2.AppUpdateMetadataUseCase
import app.completion2.ProjectTasksUseCase
import app.completion2.TaskReminderUseCase
import app.completion2.UploadParticipantStatusUseCase
import app.elnoro.stream.ElnoroService
import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import repository.TaskRepository

internal suspend fun refresh(
    emitter: CoroutineExecutorScope<RootStore.RootState, RootStore.RootState, Nothing, RootStore.RootLabel>,
    intent: RootStore.RootIntent.AppCameToForeground,
    updateMetadataUseCase: AppUpdateMetadataUseCase,
    preferences: Preferences,
    projectTasksUseCase: ProjectTasksUseCase,
    taskReminderUseCase: TaskReminderUseCase,
    backgroundService: SharedBackgroundService,
    taskRepository: TaskRepository,
    elnoroService: ElnoroService,
    uploadStatusUseCase: UploadParticipantStatusUseCase,
) {
    // For example, an intent with firstLaunch true makes updateFromSync run with isMainSync true,
    // and firstLaunch false gives isMainSync false.
    val isMainSync = intent.firstLaunch
    updateFromSync(
        emitter = emitter,
        updateMetadataUseCase = updateMetadataUseCase,
        preferences = preferences,
        projectTasksUseCase = projectTasksUseCase,
        taskReminderUseCase = taskReminderUseCase,
        backgroundService = backgroundService,
        taskRepository = taskRepository,
        elnoroService = elnoroService,
        uploadStatusUseCase = uploadStatusUseCase,
        isMainSync = isMainSync,
    )
}
