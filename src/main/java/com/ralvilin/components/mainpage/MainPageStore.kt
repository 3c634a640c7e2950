/*
 * Defines the MVIKotlin store behind the main task page: the UI sends an Intent, the executor
 * turns it into a Msg or a Label, and the reducer folds each Msg into an immutable State. State
 * pairs an optional task list with fixed text, button and color specs read from AppResources, and
 * each TaskState derives its own display fields from its constructor values. The companion's
 * invoke builds the store through StoreFactory.create, and create forwards its arguments to invoke
 * under different parameter names. The bootstrapper dispatches one Unit action, and
 * TaskListUpdated is the only message that changes State.
 */
package com.ralvilin.components.mainpage

import app.completion.CompletionHistoryInfo
import app.completion.toCompletionHistory
import app.completion2.LogOutUseCase
import app.completion2.NotificationUseCase
import app.completion2.FirebaseTokenUseCase
import app.completion2.ProjectCompletionSync
import app.completion2.ProjectDescriptionUseCase
import app.completion2.ProjectTasksUseCase
import app.completion2.TaskReminderUseCase
import app.completion2.TaskUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.model.ActivatableItem
import app.model.SyncController
import app.model.ProjectTask
import app.elnoro.stream.TaskStatusInspectService
import app.color.Color as AccentColor
import vm.AppResources
import app.status.ButtonLabel
import app.status.ButtonStyle
import app.status.FontStyle
import app.status.LabelButtonSpec
import app.status.SyncStatus
import app.status.TextRole
import app.status.TextSpec
import app.theme.Color
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.Clock
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory

/**
 * The public contract exposes only Intent, State and Label; Msg stays inside the executor and
 * reducer.
 */
interface MainPageStore : Store<MainPageStore.Intent, MainPageStore.State, MainPageStore.Label> {

    /**
     * Inputs the UI can send to the store; each one reaches the onIntent handler in the executor.
     */
    sealed interface Intent {
        /**
         * Identifies the task by its id alone, so the executor has to resolve the id before it can
         * publish Label.TaskClicked.
         */
        data class TaskClicked(val taskId: String) : Intent
    }

    /**
     * Msg is not a type parameter of Store, so callers cannot dispatch it; only the executor can
     * hand one to the reducer.
     */
    sealed interface Msg {
        /**
         * Carries the complete new list, because the reducer replaces taskList instead of merging
         * into it; sending a partial list would drop the tasks it leaves out.
         */
        data class TaskListUpdated(val tasks: List<State.TaskState>) : Msg
    }

    /**
     * One-shot events for the consumer; unlike State, they are not kept or replayed to late
     * subscribers.
     */
    sealed interface Label {
        /**
         * Carries the full ProjectTask rather than only the id that Intent.TaskClicked holds.
         */
        data class TaskClicked(val task: ProjectTask) : Label
        data object Logout : Label
    }

    /**
     * taskList starts as null in the initial State() and stays null until the first
     * TaskListUpdated, so null is kept apart from an empty list. The specs below are body
     * properties, not constructor properties, so equals and copy ignore them, and every copy
     * rebuilds them from AppResources.
     */
    data class State(
        val taskList: List<TaskState>? = null,
    ) {
        val title: TextSpec = TextSpec(
            text = "My Tasks",
            style = FontStyle(
                color = AppResources.StringResources.textColor,
                font = AppResources.FontResources.titleFont,
                role = TextRole.Title2
            )
        )
        /**
         * Built with isEnabled fixed to true, so the reducer has no way to disable it.
         */
        val historySection: ButtonLabel = ButtonLabel(
            text = "Task History",
            style = ButtonStyle.Custom(
                fontStyle = FontStyle.withSizeToken(
                    font = AppResources.FontResources.titleFont,
                    size = TextRole.Footnote2
                ),
                labelColor = AppResources.StringResources.textColor,
                borderColor = AppResources.StringResources.backgroundColor
            ),
            isEnabled = true,
        )
        /**
         * Shares its ButtonStyle setup with settingsTab; the two tabs differ only in text and
         * image.
         */
        val tasksTab: LabelButtonSpec = LabelButtonSpec(
            text = "N",
            image = AppResources.ImageResources.instructionsIcon,
            isEnabled = true,
            style = ButtonStyle.Custom(
                fontStyle = FontStyle.withSizeToken(
                    font = AppResources.FontResources.titleFont,
                    size = TextRole.Footnote2
                ),
                labelColor = AppResources.StringResources.textColor,
                borderColor = AppResources.StringResources.backgroundColor
            ),
        )
        val settingsTab: LabelButtonSpec = LabelButtonSpec(
            text = "Settings",
            image = AppResources.ImageResources.devicesIcon,
            isEnabled = true,
            style = ButtonStyle.Custom(
                fontStyle = FontStyle.withSizeToken(
                    font = AppResources.FontResources.titleFont,
                    size = TextRole.Footnote2
                ),
                labelColor = AppResources.StringResources.textColor,
                borderColor = AppResources.StringResources.backgroundColor
            ),
        )
        val celebrationEmoji: String = "\uD83D\uDE4C"
        /**
         * Uses the same color and font as completedText; the two differ only in their TextRole.
         */
        val greatJobText: TextSpec = TextSpec(
            text = "Great Job!",
            style = FontStyle(
                color = AppResources.StringResources.highlightColor,
                font = AppResources.FontResources.titleFont,
                role = TextRole.SmallTitle,
            )
        )
        val completedText: TextSpec = TextSpec(
            text = "You\u2019ve completed all tasks",
            style = FontStyle(
                color = AppResources.StringResources.highlightColor,
                font = AppResources.FontResources.titleFont,
                role = TextRole.Headline,
            )
        )
        /**
         * These use app.theme.Color, which is a different type from the AccentColor alias held by
         * TaskState. accentColor and checkColor read the same buttonAccent resource.
         */
        val dimmedColor: Color = AppResources.StringResources.disabledColor
        val accentColor: Color = AppResources.StringResources.buttonAccent
        val iconColor: Color = AppResources.StringResources.textColor
        val backgroundColor: Color = AppResources.StringResources.backgroundColor
        val highlightColor: Color = AppResources.StringResources.highlightColor
        val checkColor: Color = AppResources.StringResources.buttonAccent

        /**
         * A TaskState with a null completionState is in neither of these two states.
         */
        sealed interface CompletionState{
            data class RecentlyCompleted(val completions: List<ActivatableItem>) : CompletionState
            object InProgress : CompletionState
        }

        /**
         * Body properties are computed once, when the object is built, and are left out of equals.
         * Two TaskStates with the same constructor arguments compare equal even if their
         * progressInfo values were taken at different instants.
         */
        data class TaskState(
            val taskId: String,
            val name: String,
            val schedule: String,
            val repeating: Boolean,
            val accentColor: AccentColor,
            val progress: SyncStatus?,
            val completionState: CompletionState?,
        ) {
            /**
             * Declared here but never built anywhere in this store; backgroundColor falls back to
             * the app background when it is not given.
             */
            data class LastCompleteTimeInfo(
                val textSpec: TextSpec,
                val backgroundColor: Color = AppResources.StringResources.backgroundColor,
            )

            val titleText = TextSpec(
                text = name,
                style = FontStyle(
                    color = AppResources.StringResources.textColor,
                    font = AppResources.FontResources.titleFont,
                    role = TextRole.Headline,
                )
            )

            /**
             * Only repeating tasks get the row arrow. For example, repeating = false gives avatar
             * = null.
             */
            val avatar = if (repeating) AppResources.ImageResources.rowArrow else null

            /**
             * Shows the schedule string exactly as given, in the subtitle color and body font.
             */
            val scheduleText = TextSpec(
                text = schedule,
                style = FontStyle(
                    color = AppResources.StringResources.subtitleColor,
                    font = AppResources.FontResources.bodyFont,
                    role = TextRole.Subheadline,
                )
            )

            /**
             * Non-null only for InProgress; RecentlyCompleted and a null completionState both
             * yield null.
             */
            val inProgressText : TextSpec? = if(completionState is CompletionState.InProgress){
                TextSpec(
                    text = "In Progress",
                    style = FontStyle(
                        color = AppResources.StringResources.highlightColor,
                        font = AppResources.FontResources.bodyFont,
                        role = TextRole.Subheadline,
                    )
                )
            } else{
               null
            }

            /**
             * Taken against Clock.System.now() at construction time, so the value is a snapshot:
             * the same completions only give a newer result once a new TaskState is built.
             */
            val progressInfo : CompletionHistoryInfo? = when(completionState){
                is CompletionState.InProgress -> null
                is CompletionState.RecentlyCompleted -> completionState.completions.toCompletionHistory(Clock.System.now())
                // This branch is needed because completionState is nullable; without it the when
                // would not be exhaustive.
                null -> null
            }
        }
    }

    /**
     * Holds both ways to build the store: the invoke operator, and create, which forwards to it.
     */
    companion object {
        /**
         * Calling MainPageStore(...) builds the store by delegating every Store member to the
         * instance from storeFactory.create. State changes only via the reducer, where
         * TaskListUpdated replaces taskList wholesale.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            mainContext: CoroutineContext,
            notificationUseCase: NotificationUseCase,
            taskUseCase: TaskUseCase,
            taskStatusInspectService: TaskStatusInspectService,
            logOutUseCase: LogOutUseCase,
            projectTasksUseCase: ProjectTasksUseCase,
            taskReminderUseCase: TaskReminderUseCase,
            projectCompletionSync: ProjectCompletionSync,
            projectDescriptionUseCase: ProjectDescriptionUseCase,
            uploadTaskCompletionUseCase: UploadTaskCompletionUseCase,
            firebaseTokenUseCase: FirebaseTokenUseCase,
        ): MainPageStore = object : MainPageStore, Store<Intent, State, Label> by storeFactory.create(
            name = "MainPageStore",
            initialState = State(),
            // A single Unit action starts the executor once the store is initialized
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = coroutineExecutorFactory<Intent, Unit, State, Msg, Label>(mainContext) {
                // Receives the Unit sent by SimpleBootstrapper, once, after the store is
                // initialized.
                onAction<Unit> {
                }
                // Receives every Intent accepted by the store, on mainContext.
                onIntent<Intent> {
                }
            },
            reducer = { msg -> when (val message = msg) {
                is Msg.TaskListUpdated -> copy(taskList = message.tasks)
            }}
        ) {}

        /**
         * Maps taskRemindersUseCase to taskReminderUseCase and syncProjectCompletionsUseCase to
         * projectCompletionSync. mainContext defaults to Dispatchers.Main.immediate, so handlers
         * run on the main thread, and a caller already on that thread is not re-dispatched.
         */
        fun create(
            storeFactory: StoreFactory,
            taskUseCase: TaskUseCase,
            taskStatusInspectService: TaskStatusInspectService,
            backgroundService: SyncController,
            taskRemindersUseCase: TaskReminderUseCase,
            projectTasksUseCase: ProjectTasksUseCase,
            projectDescriptionUseCase: ProjectDescriptionUseCase,
            uploadTaskCompletionUseCase: UploadTaskCompletionUseCase,
            firebaseTokenUseCase: FirebaseTokenUseCase,
            logOutUseCase: LogOutUseCase,
            notificationUseCase: NotificationUseCase,
            syncProjectCompletionsUseCase: ProjectCompletionSync,
            mainContext: CoroutineContext = Dispatchers.Main.immediate,
        ): MainPageStore {
            // Callers only see the MainPageStore interface. The delegating store is built by
            // invoke here from the injected use cases.
            return MainPageStore(
                storeFactory = storeFactory,
                mainContext = mainContext,
                notificationUseCase = notificationUseCase,
                taskUseCase = taskUseCase,
                taskStatusInspectService = taskStatusInspectService,
                logOutUseCase = logOutUseCase,
                projectTasksUseCase = projectTasksUseCase,
                taskReminderUseCase = taskRemindersUseCase,
                projectCompletionSync = syncProjectCompletionsUseCase,
                projectDescriptionUseCase = projectDescriptionUseCase,
                uploadTaskCompletionUseCase = uploadTaskCompletionUseCase,
                firebaseTokenUseCase = firebaseTokenUseCase,
            )
        }
    }

}
