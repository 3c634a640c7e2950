/*
 * Backs a three-tab bottom bar (Notifications, Tasks, Settings) as an MVIKotlin store whose
 * initial state selects Tasks. On creation the bootstrapper sends one Unit action, and its handler
 * starts the startup sync and observation jobs as coroutines on mainContext. State changes are
 * made by dispatching a complete new State built from state(). Tab clicks and resume intents
 * rewrite the selection flags and publish a TabClicked label. Logout paths and token-refresh
 * failures publish Initialized.
 */
package com.ralvilin.components.maintab

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import app.util2.SharedSQLiteException
import app.status.FontStyle
import app.status.LabelButtonSpec
import app.status.TextRole
import app.status.ButtonStyle
import dev.icerock.moko.resources.ImageResource
import app.theme.Color
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.AppLogger
import network.error.ApiError
import app.completion.KeepLatestReducer
import vm.AppResources
import app.model.SyncController as BackgroundService
import app.completion2.FirebaseTokenUseCase
import app.completion2.LogOutUseCase
import app.completion2.NotificationUseCase
import app.completion2.ProjectCompletionSync
import app.completion2.ProjectDescriptionUseCase
import app.completion2.ProjectTasksUseCase
import app.completion2.TaskReminderUseCase
import app.completion2.UploadTaskCompletionUseCase

interface MainTabStore : Store<MainTabStore.Intent, MainTabStore.State, MainTabStore.Label> {

    /**
     * Each variant carries only its selection flag, plus unread for Notifications. Copying a tab
     * with a new selected value therefore changes both its icon and its label color.
     */
    sealed interface Tab {
        val isSelected: Boolean

        /**
         * Recomputed on every access. The font is the caption font at Caption2 size, the label
         * color depends on isSelected, and the border color is the same for every tab.
         */
        val style: ButtonStyle.Custom
            get() = ButtonStyle.Custom(
                fontStyle = FontStyle.withSize(AppResources.FontResources.captionFont, TextRole.Caption2.sizeValue),
                labelColor = if (isSelected) AppResources.StringResources.tabSelectedColor else AppResources.StringResources.tabUnselectedColor,
                borderColor = AppResources.StringResources.tabPaintColor,
            )

        /**
         * Each variant builds its spec from a fixed title, an icon picked by its own flags, true
         * as the third argument, and the shared style.
         */
        fun toItem(): LabelButtonSpec

        data class Notifications(
            val selected: Boolean,
            val hasUnread: Boolean,
        ) : Tab {

            override val isSelected: Boolean
                get() = selected

            override fun toItem(): LabelButtonSpec =
                LabelButtonSpec("Notification", icon, true, style)

            /**
             * Unread is checked first, then selection, which gives four icons. For example,
             * hasUnread=true with selected=false yields notificationUnread.
             */
            val icon: ImageResource
                get() = when {
                    hasUnread -> if (isSelected) AppResources.ImageResources.notificationUnreadSelected else AppResources.ImageResources.notificationUnread
                    else -> if (isSelected) AppResources.ImageResources.notificationSelected else AppResources.ImageResources.notification
                }
        }

        data class Tasks(val selected: Boolean) : Tab {

            override val isSelected: Boolean
                get() = selected

            override fun toItem(): LabelButtonSpec =
                LabelButtonSpec(
                    "Tasks",
                    image = if (isSelected) AppResources.ImageResources.tasksSelected else AppResources.ImageResources.tasks,
                    true,
                    style
                )
        }

        data class Settings(val selected: Boolean) : Tab {

            override val isSelected: Boolean
                get() = selected

            override fun toItem(): LabelButtonSpec =
                LabelButtonSpec(
                    "Settings",
                    image = if (isSelected) AppResources.ImageResources.settingsSelected else AppResources.ImageResources.settings,
                    true,
                    style
                )
        }
    }

    sealed interface Intent {
        /**
         * Handled below by switching the selection back to Tasks if another tab is showing.
         */
        object OnResume : Intent

        data class ClickTab(val tab: Tab) : Intent
    }

    sealed interface Label {
        /**
         * Published on each emission of the token-refresh-failure flow and after each logout in
         * the startup error handlers.
         */
        object Initialized : Label

        data class TabClicked(val tab: Tab) : Label
    }

    data class State(val tabs: List<Tab>) {

        val header: Color
            get() = AppResources.StringResources.headerColor

        /**
         * first throws if no tab is selected. The state keeps exactly one selected tab: the
         * initial list selects Tasks, and applySelectedTab marks only the tab whose type matches.
         */
        val selectedTab: Tab
            get() = tabs.first { it.isSelected }

        val footer: Color
            get() = AppResources.StringResources.footerColor
    }

    /**
     * invoke lets callers write MainTabStore(...). The returned object implements the interface by
     * delegating every Store member to the store built by storeFactory.
     */
    companion object {
        @Suppress("LongParameterList")
        operator fun invoke(
            storeFactory: StoreFactory,
            backgroundService: BackgroundService,
            taskRemindersUseCase: TaskReminderUseCase,
            projectTasksUseCase: ProjectTasksUseCase,
            projectDescriptionUseCase: ProjectDescriptionUseCase,
            uploadTaskCompletionUseCase: UploadTaskCompletionUseCase,
            firebaseTokenUseCase: FirebaseTokenUseCase,
            logOutUseCase: LogOutUseCase,
            notificationUseCase: NotificationUseCase,
            syncProjectCompletionsUseCase: ProjectCompletionSync,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): MainTabStore =
            object : MainTabStore,
                Store<Intent, State, Label> by storeFactory.create(
                    name = "MainTabStore",
                    initialState =
                    State(tabs = listOf(
                        Tab.Notifications(false, false),
                        Tab.Tasks(true),
                        Tab.Settings(false))),
                    executorFactory =
                    coroutineExecutorFactory(mainContext) {
                        // SimpleBootstrapper(Unit) delivers a single Unit action, so this block
                        // runs once per store instance. Each launch below is a separate coroutine
                        // in the executor scope.
                        onAction<Unit> {
                            launch {
                                notificationUseCase.trySyncNotifications()
                            }
                            launch {
                                backgroundService.stop()
                            }
                            launch {
                                // The collection keeps running for as long as the flow emits, so
                                // it is in its own launch and does not hold up the jobs that
                                // follow.
                                logOutUseCase.observeTokenRefreshFailedAndLogout()
                                    .collect { publish(Label.Initialized) }
                            }
                            // Each unread emission changes only the Notifications tab's hasUnread
                            // and leaves every selected flag untouched. launchIn(this) ties the
                            // collection to the executor scope.
                            notificationUseCase.observeHasUnread()
                                .onEach { hasUnread ->
                                    dispatch(
                                        state().copy(
                                            tabs = state().tabs.map {
                                                // state() is read when the emission arrives, so a
                                                // selection made after startup is kept and not
                                                // overwritten.
                                                when (it) {
                                                    is Tab.Notifications -> it.copy(hasUnread = hasUnread)
                                                    else -> it
                                                }
                                            }
                                        )
                                    )
                                }
                                .launchIn(this)

                            launch {
                                try {
                                    // A null result ends this job early and skips both reminder
                                    // sync and completion sync.
                                    val taskResult =
                                        projectTasksUseCase.fetchTasks() ?: return@launch
                                    // Reminders are synced from the fetched tasks, so this step
                                    // must follow fetchTasks. Completion sync runs only after both
                                    // have finished.
                                    taskRemindersUseCase.trySyncTaskReminders(taskResult)
                                    syncProjectCompletionsUseCase.syncTaskCompletions()
                                } catch (e: ApiError) {
                                    AppLogger.Logger.error(
                                        "Encounter error during project tasks initialization: ${e.message}",
                                        e
                                    )
                                    logOutUseCase.logOut()
                                    publish(Label.Initialized)
                                } catch (e: SharedSQLiteException) {
                                    // Only the wrapped cause is logged and rethrown. A null
                                    // message is logged as an empty string.
                                    AppLogger.Logger.error(e.message ?: "", e.wrappedException)
                                    throw e.wrappedException
                                }
                            }

                            launch {
                                try {
                                    projectDescriptionUseCase.syncProjectDescription()
                                } catch (e: ProjectDescriptionUseCase.SyncException) {
                                    AppLogger.Logger.error(
                                        "Encounter error during project description initialization: ${e.error.message}",
                                        e.error
                                    )
                                    logOutUseCase.logOut()
                                    publish(Label.Initialized)
                                } catch (e: ApiError) {
                                    AppLogger.Logger.warn("Encounter error during project description sync ${e.message}")
                                } catch (e: SharedSQLiteException) {
                                    AppLogger.Logger.error(e.message ?: "", e.wrappedException)
                                    // Handled the same way as in the tasks job: the wrapped cause
                                    // is rethrown and ends this coroutine with that error.
                                    throw e.wrappedException
                                }
                            }

                            // Upload and token update run independently. No errors are caught
                            // here.
                            launch {
                                uploadTaskCompletionUseCase.uploadTaskCompletions()
                            }

                            launch {
                                firebaseTokenUseCase.updateFirebaseToken()
                            }
                        }

                        onIntent<Intent> {
                            // Rebuilds the tab list by matching each tab's type against
                            // selectedTab, so hasUnread and the list order are kept. It dispatches
                            // and publishes even when that tab is already selected.
                            fun applySelectedTab(selectedTab: Tab) {
                                dispatch(
                                    state().copy(
                                        tabs = state().tabs
                                            .map { tab ->
                                                when (tab) {
                                                    is Tab.Notifications -> tab.copy(
                                                        selected = selectedTab is Tab.Notifications
                                                    )

                                                    is Tab.Tasks -> tab.copy(
                                                        selected = selectedTab is Tab.Tasks
                                                    )

                                                    is Tab.Settings -> tab.copy(
                                                        selected = selectedTab is Tab.Settings
                                                    )
                                                }
                                            }
                                    )
                                )
                                // The label carries the tab exactly as passed in, so its selected
                                // flag is the caller's value and not the one in the new state. For
                                // example, ClickTab(Tasks(false)) publishes Tasks(false).
                                publish(Label.TabClicked(selectedTab))
                            }

                            when (val intent = it) {
                                is Intent.ClickTab -> applySelectedTab(intent.tab)
                                // On resume the selection returns to the Tasks instance held in
                                // state, but only when another tab is selected. If Tasks is
                                // already showing, nothing is dispatched and no TabClicked is
                                // published.
                                Intent.OnResume -> if (state().selectedTab !is Tab.Tasks) applySelectedTab(
                                    state().tabs.first { tab -> tab is Tab.Tasks }
                                )
                            }
                        }
                    },
                    bootstrapper = SimpleBootstrapper(Unit),
                    reducer = KeepLatestReducer(),
                ) {}
    }
}
