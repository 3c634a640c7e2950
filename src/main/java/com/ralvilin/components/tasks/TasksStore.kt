/*
 * Declares the MVIKotlin store contract for a project's task screen. It has one intent (a task
 * tapped), an immutable State, Messages that each carry one slice of that State, and a Label that
 * sends a full ProjectTask out of the store. State and TaskState build their display specs (text,
 * fonts, colors, buttons, icons) from constructor fields when each instance is created, so every
 * new copy recomputes them. The companion's create collects the use cases, the status service, the
 * widget provider and a coroutine context, and returns a TasksStoreImpl typed as this interface.
 */
package com.ralvilin.components.tasks

import app.color.Color
import app.completion.CompletionHistoryInfo
import app.completion.toCompletionHistory
import app.completion2.ProjectDescriptionUseCase
import app.completion2.TaskUseCase
import app.model.ActivatableItem
import app.model.ProjectTask
import app.elnoro.stream.TaskStatusInspectService
import vm.AppResources
import app.status.ButtonSpec
import app.status.FontStyle
import app.status.LabelButtonSpec
import app.status.SyncStatus
import app.status.TextRole
import app.status.TextSpec
import app.status.ButtonStyle
import app.status.ButtonStyles
import app.theme.Color as ThemeColor
import app.widget.CloudWidgetState
import app.widget.CloudWidgetStateProvider
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import dev.icerock.moko.resources.ImageResource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.Clock

/**
 * Intents identify a task by id only, while Label.TaskClicked carries the full ProjectTask.
 */
interface TasksStore : Store<TasksStore.Intent, TasksStore.State, TasksStore.Label> {

    sealed interface Intent {
        data class TaskClicked(val taskId: String) : Intent
    }

    /**
     * All fields have defaults, so State() is a valid empty screen. taskList defaults to null
     * rather than an empty list, so "no list yet" stays distinct from "zero tasks".
     * cloudWidgetState can be null as a whole, and each half of the pair can also be null.
     */
    data class State(
        val cloudWidgetState: Pair<CloudWidgetState?, CloudWidgetState?>? = null,
        val projectName: String = "",
        val projectParticipantInstructions: String = "",
        val taskList: List<State.TaskState>? = null
    ) {

        /**
         * A TaskState whose completionState is null is neither recently completed nor in progress.
         * RecentlyCompleted carries the completions used for completionTime, while InProgress is a
         * singleton with no data.
         */
        sealed interface CompletionState {
            data class RecentlyCompleted(
                val completions: List<ActivatableItem>
            ) : CompletionState

            object InProgress : CompletionState
        }

        data class TaskState(
            val taskId: String,
            val name: String,
            val schedule: String,
            val repeating: Boolean,
            val accentColor: Color,
            val progress: SyncStatus?,
            val completionState: CompletionState?,
        ) {
            /**
             * nameText and the other specs in this body are not constructor parameters. Data-class
             * equals, hashCode and copy therefore ignore them, and they are rebuilt from the
             * parameters on every construction or copy.
             */
            val nameText: TextSpec = TextSpec(
                text = name,
                style = FontStyle(
                    color = AppResources.StringResources.textColor,
                    font = AppResources.FontResources.titleFont,
                    role = TextRole.Headline
                )
            )

            /**
             * Only repeating tasks get the row arrow; for a non-repeating task icon is null.
             */
            val icon: ImageResource? = AppResources.ImageResources.rowArrow.takeIf { repeating }

            val scheduleText: TextSpec = TextSpec(
                text = schedule,
                style = FontStyle(
                    color = AppResources.StringResources.subtitleColor,
                    font = AppResources.FontResources.bodyFont,
                    role = TextRole.Subheadline
                )
            )

            /**
             * Non-null only for InProgress. Both RecentlyCompleted and a null completionState give
             * null here.
             */
            val inProgressText: TextSpec? =
                if (completionState is CompletionState.InProgress) TextSpec(
                    text = "In Progress",
                    style = FontStyle(
                        color = AppResources.StringResources.highlightColor,
                        font = AppResources.FontResources.bodyFont,
                        role = TextRole.Subheadline
                    )
                ) else null

            /**
             * backgroundColor defaults to the same theme background resource that
             * State.backgroundColor uses.
             */
            data class LastCompleteTimeInfo(
                val textSpec: TextSpec,
                val backgroundColor: ThemeColor = AppResources.StringResources.backgroundColor
            )


            /**
             * Computed once, at construction, against Clock.System.now(). The value describes how
             * the completions relate to the moment this TaskState was built, not when it is shown.
             * Because it sits outside the constructor, two TaskStates with equal fields built at
             * different times compare equal even if their completionTime differs.
             */
            val completionTime: CompletionHistoryInfo? =
                (completionState as? CompletionState.RecentlyCompleted)?.completions?.let {
                    it.toCompletionHistory(
                        Clock.System.now()
                    )
                }
        }

        val projectTitle: TextSpec = TextSpec(
            text = projectName,
            style = FontStyle(
                color = AppResources.StringResources.textColor,
                font = AppResources.FontResources.titleFont,
                role = TextRole.Title2
            )
        )

        /**
         * The appended newline means the text always ends in a line break. With the empty default,
         * the text is just "\n".
         */
        val projectInstructions: TextSpec = TextSpec(
            text = projectParticipantInstructions + "\n",
            style = FontStyle(
                color = AppResources.StringResources.textColor,
                font = AppResources.FontResources.bodyFont,
                role = TextRole.Callout
            )
        )

        val readMoreButton: LabelButtonSpec = LabelButtonSpec(
            text = "Read More",
            image = AppResources.ImageResources.instructionsIcon,
            isEnabled = true,
            style = ButtonStyle.Text
        )

        val tasksHeader: TextSpec = TextSpec(
            text = "Your Tasks",
            style = FontStyle(
                color = AppResources.StringResources.textColor,
                font = AppResources.FontResources.bodyFont,
                role = TextRole.Subheadline
            )
        )

        val viewHistoryButton: ButtonSpec.LabelSpec = ButtonSpec(
            caption = "View History",
            enabled = true,
            style = ButtonStyles.Primary
        )

        /**
         * The embedded "\n" splits the message onto two lines.
         */
        val completionMessage: TextSpec = TextSpec(
            text = "Good Job! \nYou’ve completed all tasks",
            style = FontStyle(
                color = AppResources.StringResources.highlightColor,
                font = AppResources.FontResources.bodyFont,
                role = TextRole.Title
            )
        )

        /**
         * titleColor, accentColor and headerColor all read the same buttonAccent resource. Giving
         * one of them a new look means changing its resource here, not the shared one.
         */
        val titleColor: ThemeColor = AppResources.StringResources.buttonAccent

        /**
         * Despite its name, subtitleColor reads the widgetBackground resource.
         */
        val subtitleColor: ThemeColor = AppResources.StringResources.widgetBackground

        val backgroundColor: ThemeColor = AppResources.StringResources.backgroundColor

        val accentColor: ThemeColor = AppResources.StringResources.buttonAccent

        val headerColor: ThemeColor = AppResources.StringResources.buttonAccent
    }

    /**
     * Each message carries the data for one part of State: the project name and instructions, the
     * widget-state pair, or the task list.
     */
    sealed interface Message {
        data class ProjectDescriptionUpdated(
            val name: String,
            val participantInstructions: String
        ) : Message

        data class CloudWidgetStateUpdated(
            val cloudWidgetState: Pair<CloudWidgetState?, CloudWidgetState?>?
        ) : Message

        data class TaskListUpdated(
            val tasks: List<State.TaskState>
        ) : Message

    }

    sealed interface Label {
        data class TaskClicked(val task: ProjectTask) : Label
    }

    companion object {
        /**
         * mainContext defaults to Dispatchers.Main.immediate, and a caller can pass another
         * context. The result is returned as the TasksStore interface, so callers see only
         * intents, states and labels.
         */
        fun create(
            storeFactory: StoreFactory,
            projectDescriptionUseCase: ProjectDescriptionUseCase,
            taskUseCase: TaskUseCase,
            taskStatusInspectService: TaskStatusInspectService,
            cloudWidgetStateProvider: CloudWidgetStateProvider,
            mainContext: CoroutineContext = Dispatchers.Main.immediate
        ): TasksStore {
            return TasksStoreImpl(
                storeFactory = storeFactory,
                mainContext = mainContext,
                projectDescriptionUseCase = projectDescriptionUseCase,
                cloudWidgetStateProvider = cloudWidgetStateProvider,
                taskUseCase = taskUseCase,
                taskStatusInspectService = taskStatusInspectService
            )
        }
    }
}
