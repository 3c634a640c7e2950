/*
 * Defines the root MVIKotlin store: its state says which root view is shown and holds a label
 * waiting to be published, an update dialog and a content dialog. A coroutine executor handles
 * intents, and most of them are only forwarded to the Garmin, shared background, notification and
 * auth services. Only a few intents change state, and each such change is dispatched as a full
 * RootState copy to KeepLatestReducer. A ShowNotification that arrives before the main tab is
 * shown is parked in pendingLabel, and SwitchCurrentView publishes it after switching the view.
 */
package com.ralvilin.components.root

import app.background.SharedBackgroundService
import app.completion.ActigraphyUnsupportedDialog
import app.completion.ConfigurationErrorDialog
import app.completion.ContentDialog
import app.completion.ErrorDialog
import app.completion.KeepLatestReducer
import app.completion.ElnoroConnectionDialog
import app.completion.StreamTaskTimeOutDialog
import app.completion.TemperatureUnsupportedDialog
import app.completion2.AppUpdateMetadataUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.NotificationUseCase
import app.completion2.ProjectTasksUseCase
import app.completion2.TaskReminderUseCase
import app.completion2.UploadParticipantStatusUseCase
import app.model.Command
import app.model.InitStatus
import app.status.DialogModel
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.util2.AppConfig
import app.util2.Preferences
import app.util2.UrlInfo
import app.util2.UrlOpener
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import repository.TaskRepository
import kotlinx.coroutines.Dispatchers

/**
 * Store contract for the root screen, using the intent, state and label types nested below.
 */
interface RootStore :
    Store<RootStore.RootIntent, RootStore.RootState, RootStore.RootLabel> {
    /**
     * Which top-level screen the root shows; the executor below only ever moves it from Loading to
     * ShowMainTab.
     */
    sealed class RootViewState {
        data object Loading : RootViewState()
        data object SuccessTransition : RootViewState()

        /**
         * forceLogout travels with the start screen, so that screen can tell a forced logout from
         * an ordinary one.
         */
        data class ShowStart(
            val forceLogout: Boolean,
        ) : RootViewState()

        data object ShowMainTab : RootViewState()
        data object ShowDevelop : RootViewState()
        data object ShowJalneDexDevice : RootViewState()
    }

    /**
     * pendingLabel holds at most one label until the main tab is shown. updateAppDialog is filled
     * from the update use case on each view switch. The CloseDialog handling reads dialog.
     */
    data class RootState(
        val viewComponentState: RootViewState,
        val pendingLabel: RootLabel? = null,
        val updateAppDialog: DialogModel<RootIntent>? = null,
        val dialog : ContentDialog? = null
    )

    /**
     * One-off events for the UI; ShowNotificationTab may be delayed through
     * RootState.pendingLabel.
     */
    sealed class RootLabel {
        data object ShowNotificationTab : RootLabel()
        data object CloseTaskPanelIfRequired : RootLabel()
    }

    /**
     * User and lifecycle events fed into the store; most only trigger service calls and leave the
     * state unchanged.
     */
    sealed class RootIntent {
        data object SwitchCurrentView : RootIntent()
        object LoggedOut : RootIntent()
        object ForceLoggedOut : RootIntent()
        data class InvokeGarminAction(val action: Command) : RootIntent()
        object GarminForceQuery : RootIntent()
        data object AppEnteredBackground : RootIntent()
        data object IOSAppOnAppear : RootIntent()
        data class AppCameToForeground(val firstLaunch: Boolean) : RootIntent()
        data class HandleGarminConnectAuthResult(val authResult: String) : RootIntent()
        data object CloseDialog : RootIntent()
        data object ShowNotification : RootIntent()
        data object RefreshNotification : RootIntent()
        data object DirectToUpdate : RootIntent()
        data object DismissUpdateDialog : RootIntent()
        object ForceCloseApp : RootIntent()

        /**
         * Handled exactly like DismissUpdateDialog: it clears updateAppDialog.
         */
        object HideForceLogoutDialog : RootIntent()
    }

    /**
     * Offers two ways to build a RootStore: factory hands its arguments to RootStoreImpl, while
     * invoke builds the store inline from storeFactory.
     */
    companion object {
        /**
         * To leave deepLink at its null default, elnoroService and sharedBackgroundService must
         * be passed by name, because they come after it in the list. The mainContext default is
         * evaluated again on every call that omits it.
         */
        fun factory(
            storeFactory: StoreFactory,
            firstLaunch: Boolean,
            preference: Preferences,
            taskRepository: TaskRepository,
            garminService: GarminService,
            garminConnectAuthUseCase: GarminConnectAuthUseCase,
            uploadParticipantStatusUseCase: UploadParticipantStatusUseCase,
            notificationUseCase: NotificationUseCase,
            projectTasksUseCase: ProjectTasksUseCase,
            updateMetadataUseCase: AppUpdateMetadataUseCase,
            taskRemindersUseCase: TaskReminderUseCase,
            urlOpener: UrlOpener,
            crashlyticsService: ErrorLogger,
            deepLink: String? = null,
            elnoroService: ElnoroService,
            sharedBackgroundService: SharedBackgroundService,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): RootStore {
            // Arguments are passed by name, so their order here need not match the parameter list;
            // deepLink is passed on as currentDeepLink.
            return RootStoreImpl(
                storeFactory = storeFactory,
                mainContext = mainContext,
                currentDeepLink = deepLink,
                garminConnectAuthUseCase = garminConnectAuthUseCase,
                updateMetadataUseCase = updateMetadataUseCase,
                firstLaunch = firstLaunch,
                preference = preference,
                garminService = garminService,
                urlOpener = urlOpener,
                crashlyticsService = crashlyticsService,
                sharedBackgroundService = sharedBackgroundService,
                projectTasksUseCase = projectTasksUseCase,
                taskRemindersUseCase = taskRemindersUseCase,
                taskRepository = taskRepository,
                elnoroService = elnoroService,
                uploadParticipantStatusUseCase = uploadParticipantStatusUseCase,
                notificationUseCase = notificationUseCase,
            )
        }

        /**
         * The returned object delegates every Store member to storeFactory.create. Because
         * autoInit is false, the caller must call init() before the bootstrapper runs. flag is
         * used in two ways: it gates the SDK initialization on bootstrap, and it is passed through
         * to every Garmin query.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            context: CoroutineContext,
            name: String,
            garminConnectAuth: GarminConnectAuthUseCase,
            appUpdate: AppUpdateMetadataUseCase,
            flag: Boolean,
            preferences: Preferences,
            garminService: GarminService,
            errorLogger: ErrorLogger,
            urlOpener: UrlOpener,
            shared: SharedBackgroundService,
            projectTasks: ProjectTasksUseCase,
            taskReminder: TaskReminderUseCase,
            taskRepo: TaskRepository,
            elnoro: ElnoroService,
            upload: UploadParticipantStatusUseCase,
            notification: NotificationUseCase
        ): RootStore = object : RootStore,
            Store<RootIntent, RootState, RootLabel> by storeFactory.create(
                name,
                autoInit = false,
                initialState = RootState(RootViewState.Loading),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = coroutineExecutorFactory(context) {
                    // Starts the query in its own coroutine and does not wait for it, so callers
                    // go on at once; force is passed through unchanged.
                    fun CoroutineExecutorScope<RootState, RootState, Nothing, RootLabel>.queryGarmin(force: Boolean) {
                        launch {
                            garminService.query(flag, preferences, errorLogger, force)
                        }
                    }

                    // Each InitStatus that garminService passes to the callback is forwarded to
                    // shared.handleEvent inside a new coroutine of this executor scope.
                    fun CoroutineExecutorScope<RootState, RootState, Nothing, RootLabel>.initializeGarminSdkForIOS() {
                        garminService.initialize { initStatus: InitStatus ->
                            launch {
                                shared.handleEvent(initStatus)
                            }
                        }
                    }

                    // SimpleBootstrapper(Unit) sends a single Unit action once the store is
                    // initialized, so this runs once per store and only when flag is true.
                    onAction<Unit> {
                        if (flag) {
                            initializeGarminSdkForIOS()
                        }
                    }

                    onIntent<RootIntent> { intent ->
                        when (intent) {
                            // The pending label is read before the dispatch because the copy
                            // dispatched next sets pendingLabel to null.
                            RootIntent.SwitchCurrentView -> launch {
                                val pending = state().pendingLabel
                                // Example: ShowNotification arrives while the view is Loading, so
                                // pendingLabel becomes ShowNotificationTab. This dispatch then
                                // switches to ShowMainTab, clears the label and loads a fresh
                                // update dialog, which may be null.
                                dispatch(
                                    state().copy(
                                        viewComponentState = RootViewState.ShowMainTab,
                                        updateAppDialog = appUpdate.getUpdateDialog(),
                                        pendingLabel = null
                                    )
                                )
                                // Publishing after the dispatch means a label consumer already
                                // sees ShowMainTab in the state.
                                pending?.let { publish(it) }
                                // A normal, non-forced query follows every switch to the main tab.
                                queryGarmin(false)
                            }

                            // Only queues a non-forced query; this intent leaves the state
                            // unchanged.
                            RootIntent.IOSAppOnAppear -> launch {
                                queryGarmin(false)
                            }

                            is RootIntent.InvokeGarminAction -> launch {
                                // The command is passed on unchanged; the result does not come
                                // back into the state.
                                shared.sendCommand(intent.action)
                            }

                            RootIntent.GarminForceQuery -> launch {
                                // Forcing goes through the shared background service here, whereas
                                // LoggedOut calls queryGarmin(true) directly.
                                shared.forceQuery()
                            }

                            is RootIntent.HandleGarminConnectAuthResult -> launch {
                                // The raw auth result string is handed to the use case unparsed.
                                garminConnectAuth.handleAuthResult(intent.authResult)
                            }

                            is RootIntent.AppCameToForeground -> launch {
                                // The intent's own firstLaunch is forwarded, not the store's flag.
                                shared.onForeground(intent.firstLaunch)
                            }

                            is RootIntent.CloseDialog -> {
                                // Reset the stored state of the dialog that is currently shown
                                when (state().dialog) {
                                    is ConfigurationErrorDialog -> preferences.configurationErrorDialogShownAt = null
                                    is ElnoroConnectionDialog -> preferences.elnoroConnectionDialogShownAt = null
                                    is ActigraphyUnsupportedDialog -> preferences.actigraphyUnsupportedDialogShownAt = null
                                    is TemperatureUnsupportedDialog -> preferences.temperatureUnsupportedDialogShownAt = null
                                    is StreamTaskTimeOutDialog -> preferences.streamTimeoutDialogShownAt = null
                                    is ErrorDialog -> preferences.errorDialogShownAt = null
                                    else -> Unit
                                }
                            }

                            is RootIntent.RefreshNotification -> launch {
                                // Runs in a coroutine, so the intent returns before the sync ends.
                                notification.trySyncNotifications()
                            }

                            is RootIntent.ShowNotification -> {
                                // Until the main tab is shown, keep the label pending in the state
                                if (state().viewComponentState == RootViewState.ShowMainTab) {
                                    // The main tab is already shown, so the label goes out at once
                                    // and nothing is stored.
                                    publish(RootLabel.ShowNotificationTab)
                                } else {
                                    // The copy replaces any earlier pending label, so repeated
                                    // requests before the switch still produce a single
                                    // publication.
                                    dispatch(state().copy(pendingLabel = RootLabel.ShowNotificationTab))
                                }
                            }

                            is RootIntent.DirectToUpdate -> urlOpener.open(UrlInfo(AppConfig.appStoreUrl))

                            is RootIntent.DismissUpdateDialog -> dispatch(state().copy(updateAppDialog = null))

                            is RootIntent.ForceCloseApp -> Unit

                            is RootIntent.LoggedOut -> launch {
                                // Command.LoggedOut is sent first; the forced query is only
                                // requested after sendCommand returns.
                                shared.sendCommand(Command.LoggedOut)
                                queryGarmin(true)
                            }

                            is RootIntent.ForceLoggedOut -> launch {
                                // Runs the same two steps as LoggedOut; this branch does not
                                // change the view state.
                                shared.sendCommand(Command.LoggedOut)
                                queryGarmin(true)
                            }

                            is RootIntent.HideForceLogoutDialog -> dispatch(state().copy(updateAppDialog = null))

                            // Only forwards the lifecycle event; the state and any pending label
                            // are kept.
                            RootIntent.AppEnteredBackground -> launch {
                                shared.onBackground()
                            }
                        }
                    }
                },
                reducer = KeepLatestReducer(),
            ) {}
    }
}
