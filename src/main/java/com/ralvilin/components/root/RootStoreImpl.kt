package com.ralvilin.components.root

import app.background.SharedBackgroundService
import app.completion.ActigraphyUnsupportedDialog
import app.completion.ConfigurationErrorDialog
import app.completion.ElnoroConnectionDialog
import app.completion.ErrorDialog
import app.completion.KeepLatestReducer
import app.completion.StreamTaskTimeOutDialog
import app.completion.TemperatureUnsupportedDialog
import app.completion2.AppUpdateMetadataUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.NotificationUseCase
import app.completion2.ProjectTasksUseCase
import app.completion2.TaskReminderUseCase
import app.completion2.UploadParticipantStatusUseCase
import app.elnoro.stream.ElnoroService
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.model.Command
import app.model.StreamTask
import app.model.Task
import app.model.ProjectTask
import app.status.DialogModel
import app.util2.AppConfig
import app.util2.Preferences
import app.util2.UrlInfo
import app.util2.UrlOpener
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import com.ralvilin.components.root.RootStore.RootIntent
import com.ralvilin.components.root.RootStore.RootLabel
import com.ralvilin.components.root.RootStore.RootState
import com.ralvilin.components.root.RootStore.RootViewState
import database.TaskType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.error.ApiError
import repository.TaskRepository

private typealias RootScope = CoroutineExecutorScope<RootState, RootState, Nothing, RootLabel>

/** How long the "linked" overlay stays before the main tab shows. */
private const val SUCCESS_TRANSITION_MILLIS = 2000L

/**
 * The store behind RootStore.factory. Starts in Loading; the bootstrap (ActionHandler) picks the
 * first screen: Start when the participant has not finished onboarding, otherwise the main tab.
 */
internal class RootStoreImpl(
    storeFactory: StoreFactory,
    mainContext: CoroutineContext,
    currentDeepLink: String?,
    garminConnectAuthUseCase: GarminConnectAuthUseCase,
    updateMetadataUseCase: AppUpdateMetadataUseCase,
    firstLaunch: Boolean,
    preference: Preferences,
    garminService: GarminService,
    urlOpener: UrlOpener,
    crashlyticsService: ErrorLogger,
    sharedBackgroundService: SharedBackgroundService,
    projectTasksUseCase: ProjectTasksUseCase,
    taskRemindersUseCase: TaskReminderUseCase,
    taskRepository: TaskRepository,
    elnoroService: ElnoroService,
    uploadParticipantStatusUseCase: UploadParticipantStatusUseCase,
    notificationUseCase: NotificationUseCase,
) : RootStore,
    Store<RootIntent, RootState, RootLabel> by storeFactory.create(
        name = "RootStore",
        initialState = RootState(RootViewState.Loading),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = coroutineExecutorFactory<RootIntent, Unit, RootState, RootState, RootLabel>(mainContext) {
            val actionHandler = ActionHandler(
                authResult = currentDeepLink,
                authUseCase = garminConnectAuthUseCase,
                updateMetadataUseCase = updateMetadataUseCase,
                refreshAll = firstLaunch,
                preferences = preference,
                garminService = garminService,
                errorLogger = crashlyticsService,
            )
            onAction<Unit> {
                actionHandler.onAction(this, it)
                launch { followInProgressTask(taskRepository, sharedBackgroundService, TaskType.ElnoroStreamData, { it as? StreamTask }, Command.DeviceCommand::StartStreamDataCollectingForTask) { Command.DeviceCommand.StopStreamDataCollecting } }
                launch { followInProgressTask(taskRepository, sharedBackgroundService, TaskType.GarminStreamData, { it as? Task.StopWatchGarminStreamAcc }, Command.GarminCommand::GarminStartAccStreamCollectingForTask) { Command.GarminCommand.GarminStopAccStreamCollecting } }
            }

            onIntent<RootIntent.HandleGarminConnectAuthResult> {
                launch { loadPage(this@onIntent, garminConnectAuthUseCase, it) }
            }
            onIntent<RootIntent.InvokeGarminAction> { launch { emit(sharedBackgroundService, it) } }
            onIntent<RootIntent.GarminForceQuery> { launch { collectFlow(sharedBackgroundService) } }
            onIntent<RootIntent.AppEnteredBackground> { launch { finish(sharedBackgroundService) } }
            onIntent<RootIntent.IOSAppOnAppear> { }
            onIntent<RootIntent.AppCameToForeground> {
                launch {
                    refresh(
                        emitter = this@onIntent,
                        intent = it,
                        updateMetadataUseCase = updateMetadataUseCase,
                        preferences = preference,
                        projectTasksUseCase = projectTasksUseCase,
                        taskReminderUseCase = taskRemindersUseCase,
                        backgroundService = sharedBackgroundService,
                        taskRepository = taskRepository,
                        elnoroService = elnoroService,
                        uploadStatusUseCase = uploadParticipantStatusUseCase,
                    )
                }
            }
            // Sent when the start flow completes: sync, then show the main tab.
            onIntent<RootIntent.SwitchCurrentView> {
                launch {
                    loadThenApply(
                        emitter = this@onIntent,
                        updateMetadataUseCase = updateMetadataUseCase,
                        refreshAll = firstLaunch,
                        preferences = preference,
                        garminService = garminService,
                        backgroundService = sharedBackgroundService,
                        errorLogger = crashlyticsService,
                    )
                }
            }
            onIntent<RootIntent.LoggedOut> {
                launch {
                    sharedBackgroundService.invokeBackgroundAction(Command.LoggedOut)
                    resetState(this@onIntent, firstLaunch, preference, garminService, crashlyticsService)
                }
            }
            onIntent<RootIntent.ForceLoggedOut> {
                launch {
                    sharedBackgroundService.invokeBackgroundAction(Command.LoggedOut)
                    dispatch(state().copy(viewComponentState = RootViewState.ShowStart(forceLogout = true)))
                }
            }
            onIntent<RootIntent.HideForceLogoutDialog> {
                dispatch(state().copy(viewComponentState = RootViewState.ShowStart(forceLogout = false)))
            }
            onIntent<RootIntent.CloseDialog> {
                // Reset the stored state of the dialog that is currently shown
                when (state().dialog) {
                    is ConfigurationErrorDialog -> preference.configurationErrorDialogShownAt = null
                    is ElnoroConnectionDialog -> preference.elnoroConnectionDialogShownAt = null
                    is ActigraphyUnsupportedDialog -> preference.actigraphyUnsupportedDialogShownAt = null
                    is TemperatureUnsupportedDialog -> preference.temperatureUnsupportedDialogShownAt = null
                    is StreamTaskTimeOutDialog -> preference.streamTimeoutDialogShownAt = null
                    is ErrorDialog -> preference.errorDialogShownAt = null
                    else -> Unit
                }
                dispatch(state().copy(dialog = null))
            }
            onIntent<RootIntent.ShowNotification> {
                // Until the main tab is shown, keep the label pending in the state; once sent, it
                // is no longer pending
                if (state().viewComponentState == RootViewState.ShowMainTab) {
                    dispatch(state().copy(pendingLabel = null))
                    publish(RootLabel.ShowNotificationTab)
                } else {
                    dispatch(state().copy(pendingLabel = RootLabel.ShowNotificationTab))
                }
            }
            onIntent<RootIntent.RefreshNotification> { launch { notificationUseCase.trySyncNotifications() } }
            onIntent<RootIntent.DirectToUpdate> { urlOpener.open(UrlInfo(AppConfig.appStoreUrl)) }
            onIntent<RootIntent.DismissUpdateDialog> { dispatch(state().copy(updateAppDialog = null)) }
            // Closing the app is the component's work (RootCallbacks.forceCloseApp).
            onIntent<RootIntent.ForceCloseApp> { }
        },
        reducer = KeepLatestReducer(),
    )

/** The update prompt that is due now, or null. */
internal suspend fun AppUpdateMetadataUseCase.getUpdateDialog(): DialogModel<RootIntent>? =
    AppUpdateDialogFactory<RootIntent>(RootIntent.DirectToUpdate, RootIntent.DismissUpdateDialog)
        .toResult(fetchUpdateType()).dialog

/** Completes the Garmin Connect link from the deep link. */
internal suspend fun GarminConnectAuthUseCase.handleAuthResult(authResult: String) {
    completeLink(authResult)
}

/**
 * Completes the Garmin Connect link from the deep link; on success the "linked" overlay shows
 * first, then the main tab.
 */
internal suspend fun handleGarminConnectAuthResult(
    emitter: RootScope,
    authUseCase: GarminConnectAuthUseCase,
    authResult: String,
) {
    if (authUseCase.completeLink(authResult)) {
        emitter.dispatch(emitter.state().copy(viewComponentState = RootViewState.SuccessTransition))
        delay(SUCCESS_TRANSITION_MILLIS)
    }
    emitter.dispatch(emitter.state().copy(viewComponentState = RootViewState.ShowMainTab))
}

/**
 * Picks the screen for the participant's state, with the update prompt when one is due. A forced
 * update keeps the current screen behind its dialog.
 */
internal suspend fun refreshState(
    emitter: RootScope,
    updateMetadataUseCase: AppUpdateMetadataUseCase,
    refreshAll: Boolean,
    preferences: Preferences,
    garminService: GarminService,
    errorLogger: ErrorLogger,
) {
    val update = AppUpdateDialogFactory<RootIntent>(RootIntent.DirectToUpdate, RootIntent.DismissUpdateDialog)
        .toResult(updateMetadataUseCase.fetchUpdateType())
    val state = emitter.state()
    val view = when {
        !update.shouldKeepStart -> state.viewComponentState
        preferences.isOnboarded() == true -> RootViewState.ShowMainTab
        else -> RootViewState.ShowStart(forceLogout = false)
    }
    emitter.dispatch(state.copy(viewComponentState = view, updateAppDialog = update.dialog))
}

/** Drops what a previous run left pending: a held label and an open dialog. */
internal fun clearState(emitter: RootScope, preferences: Preferences) {
    emitter.dispatch(emitter.state().copy(pendingLabel = null, dialog = null))
}

/**
 * What runs in the background service while a task of [type] is in progress (the sensor's or the
 * wrist device's stream, a timer's notification; the panel's Start adds its in-progress
 * completion): [start] for the running task, and [stop] for the last one once none runs.
 */
internal suspend fun <T : ProjectTask> followInProgressTask(
    taskRepository: TaskRepository, backgroundService: SharedBackgroundService, type: TaskType,
    select: (ProjectTask) -> T?, start: (T) -> Command, stop: (T) -> Command,
) {
    var running: T? = null
    taskRepository.observeInProgressTasksByType(type).collect { tasks ->
        val task = tasks.firstNotNullOfOrNull(select)
        if (task != null) backgroundService.invokeBackgroundAction(start(task))
        else running?.let { backgroundService.invokeBackgroundAction(stop(it)) }
        running = task
    }
}

/** Asks the background service for a device sync and an upload once the participant is in. */
internal suspend fun syncTasks(
    garminService: GarminService,
    preferences: Preferences,
    backgroundService: SharedBackgroundService,
) {
    if (preferences.isOnboarded() != true) return
    backgroundService.invokeBackgroundAction(Command.GarminCommand.GarminRequestSync)
    backgroundService.invokeBackgroundAction(Command.UploadCommand.RequestUploadData)
}

/**
 * On coming to the foreground: fetch the project's tasks, resync their reminders, report the
 * participant's status and, on the main sync, ask for a device sync; then refresh the update
 * prompt.
 */
internal suspend fun updateFromSync(
    emitter: RootScope,
    updateMetadataUseCase: AppUpdateMetadataUseCase,
    preferences: Preferences,
    projectTasksUseCase: ProjectTasksUseCase,
    taskReminderUseCase: TaskReminderUseCase,
    backgroundService: SharedBackgroundService,
    taskRepository: TaskRepository,
    elnoroService: ElnoroService,
    uploadStatusUseCase: UploadParticipantStatusUseCase,
    isMainSync: Boolean,
) {
    if (preferences.isOnboarded() != true) return
    // An ApiError here (a refused session) would cancel the root store's scope; the main tab's sync reports it.
    try { projectTasksUseCase.fetchTasks()?.let { taskReminderUseCase.trySyncTaskReminders(it) } } catch (e: ApiError) { return }
    uploadStatusUseCase.uploadParticipantStatus()
    if (isMainSync) {
        backgroundService.invokeBackgroundAction(Command.GarminCommand.GarminRequestSync)
    }
    val update = AppUpdateDialogFactory<RootIntent>(RootIntent.DirectToUpdate, RootIntent.DismissUpdateDialog)
        .toResult(updateMetadataUseCase.fetchUpdateType())
    emitter.dispatch(emitter.state().copy(updateAppDialog = update.dialog))
}

/** After a logout: back to the start flow with nothing pending. */
internal fun resetAndRefresh(
    emitter: RootScope,
    refreshAll: Boolean,
    preferences: Preferences,
    garminService: GarminService,
    errorLogger: ErrorLogger,
) {
    emitter.dispatch(
        RootState(viewComponentState = RootViewState.ShowStart(forceLogout = false))
    )
}
