package com.ralvilin.components.root

import app.background.SharedBackgroundService
import app.completion.ContentDialog
import app.completion2.AppUpdateMetadataUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.NotificationUseCase
import app.completion2.ProjectTasksUseCase
import app.completion2.TaskReminderUseCase
import app.completion2.UploadParticipantStatusUseCase
import app.model.Command
import app.elnoro.stream.ErrorLogger
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.status.Slot
import app.util2.Preferences
import app.util2.UrlOpener
import ps.g_2
import rc.f_2
import rc.i_2
import repository.TaskRepository
import zt.k1_2

/**
 * The three type arguments bind this store to the RootIntent, State and RootLabel types declared
 * below.
 */
interface RootStore : f_2<RootIntent, State, RootLabel> {

    sealed interface RootIntent {
        data object ShowNotification : RootIntent

        data object RefreshNotification : RootIntent

        /**
         * Each foreground event carries its own firstLaunch flag, separate from the one given to
         * factory.
         */
        data class AppCameToForeground(val firstLaunch: Boolean) : RootIntent
        data object AppEnteredBackground : RootIntent
        data object SwitchCurrentView : RootIntent
        data object CloseDialog : RootIntent
        data object DismissUpdateDialog : RootIntent
        data object IOSAppOnAppear : RootIntent

        data object DirectToUpdate : RootIntent

        data object ForceLoggedOut : RootIntent
        data object ForceCloseApp : RootIntent
        data object HideForceLogoutDialog : RootIntent
        data class HandleGarminConnectAuthResult(val authResult: String): RootIntent
        data class InvokeGarminAction(val action: Command) : RootIntent
        data object LoggedOut : RootIntent
        data object GarminForceQuery : RootIntent
    }

    sealed interface RootLabel {
        data object ShowNotificationTab : RootLabel
        data object CloseTaskPanelIfRequired : RootLabel
    }

    /**
     * Only viewComponentState has no default. pendingLabel, updateAppDialog and dialog are null
     * when left out.
     */
    data class State(
        val viewComponentState: RootViewState,
        val pendingLabel: RootLabel? = null,
        val updateAppDialog: Slot<RootIntent>? = null,
        val dialog: ContentDialog? = null,
    )

    sealed interface RootViewState {
        data object Loading : RootViewState
        data object SuccessTransition : RootViewState

        /**
         * ShowStart is a data class, so two ShowStart values are equal only when forceLogout also
         * matches.
         */
        data class ShowStart(
            val forceLogout: Boolean,
        ) : RootViewState

        data object ShowMainTab : RootViewState
        data object ShowDevelop : RootViewState
        data object ShowJalneDexDevice : RootViewState
    }

    companion object {
        /**
         * To leave deepLink at its null default, elnoroService and sharedBackgroundService must
         * be passed by name, because they come after it in the list. The mainContext default is
         * evaluated again on every call that omits it.
         */
        fun factory(
            storeFactory: i_2,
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
            mainContext: g_2 = k1_2.e().c0(),
        ): RootStore {
            // Arguments are passed by name, so their order here need not match the parameter list.
            // deepLink reaches the store as currentDeepLink.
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
    }

}
