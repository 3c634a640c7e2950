package com.ralvilin.components.taskpanel

import app.status.ButtonStyle
import app.status.DialogSpec
import app.status.TextIntentButtonSpec
import app.status.TextSpec
import app.status.SyncStatus
import app.status.StatusIcon
import app.colorres.Color
import app.model.Task2
import app.util2.DeviceImageSpec
import app.util2.Either
import dev.icerock.moko.resources.ImageResource
import com.arkivanov.mvikotlin.core.store.Store
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskDetailsState
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelAction
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime

/**
 * The panel of one task. TaskPanelStoreImpl runs it: the TaskInteractor gives the task's
 * interaction (timer, to-do, recording ...), whose panel states become this store's state and
 * whose panel events become its labels.
 */
interface TaskPanelStore : Store<TaskPanelIntent, TaskDetailsState, TaskPanelAction> {

    sealed interface TaskPanelIntent {
        // The panel's first action (start, submit ...)
        object Submit : TaskPanelIntent
        object Dismiss : TaskPanelIntent
        object CommitEdit : TaskPanelIntent
        object RefreshPanel : TaskPanelIntent
        object ReloadPanel : TaskPanelIntent
        object CancelEdit : TaskPanelIntent
        object RefreshLocalData : TaskPanelIntent
        object DismissDatePicker : TaskPanelIntent
        object ClearTimerState : TaskPanelIntent
        object ConfirmFinishTimer : TaskPanelIntent
        object Refresh : TaskPanelIntent
        object Cancel : TaskPanelIntent
        object Close : TaskPanelIntent

        // Month 1 to 12
        data class OpenDatePicker(
            val selectedType: DatePickerType,
            val year: Long,
            val month: Long,
            val day: Long,
            val hour: Long,
            val minute: Long,
        ) : TaskPanelIntent

        // A date and time picked for the field of type, kept until confirmed
        data class SetEditingDatePicker(val datetime: LocalDateTime, val type: DatePickerType) : TaskPanelIntent

        // Month 1 to 12
        data class UpdateDueDate(
            val taskId: String,
            val year: Int,
            val monthOfYear: Int,
            val dayOfMonth: Int,
            val hour: Int,
            val minute: Int,
        ) : TaskPanelIntent
    }

    // Labels: what the panel asks its component to do
    sealed interface TaskPanelAction {
        data class DownloadLogs(val taskId: String) : TaskPanelAction
        object Finish : TaskPanelAction
        object Cancel : TaskPanelAction
        object Retry : TaskPanelAction
        // completionTime: a completion time the user picked, if any
        data class OpenQuestionnaire(val completionTime: Instant?) : TaskPanelAction
        // The device's set-up, sent when its panel is not ready to start
        object Default : TaskPanelAction
        object Elnoro : TaskPanelAction
        object Garmin : TaskPanelAction
    }

    // The panel's buttons: the button before the task starts and the one while it runs
    // Also model.button's CompleteButton and ActionButton
    interface Buttons {
        data class StartTimer(val label: String) : Buttons
        data class EndTimer(val label: String) : Buttons
        data class StartButton(val text: String) : Buttons
        data class StopButton(val text: String) : Buttons
    }

    // The status message of a device's panel
    class StatusMessage

    // The card of the device's status on the panel
    interface DeviceStatusItem {
        val title: TextSpec
        val image: ImageResource?
        val description: TextSpec
        val deviceImage: Either<ImageResource, DeviceImageSpec>
        val overrideImage: ImageResource?
        val isVisible: Boolean
    }

    // The panel's header, of the task shown
    data class TaskHeader(val task: Task2)

    // The time picked for the task, shown on the panel; empty before one is picked
    data class TaskActionItem(val text: String = "")

    sealed interface TaskBadge {
        object Hidden : TaskBadge {
            fun create(): TaskBadge = this
        }
    }

    // The recording's panel while it runs; a null flag is one its builder leaves unset
    data class StopWatchState(
        val formattedTime: String,
        val syncStatus: SyncStatus,
        val picture: Either<ImageResource, DeviceImageSpec>,
        val devicePicture: ImageResource,
        val deviceError: Color,
        val actionButton: String? = null,
        val showDialog: Boolean? = null,
        val hasDeviceError: Boolean? = null,
        val dialogMessage: String? = null,
        val dialogActionMessage: Color? = null,
        val showStartButton: Boolean? = null,
    )

    // The icon of a panel whose task is running
    object StatusIcons {
        fun create(): StatusIcon = StatusIcon()
    }

    enum class Visibility {
        Shown,
        Hidden,
    }

    data class TaskDetailsState(
        val dialogs: DialogSpec<TaskPanelIntent>? = null,
        val confirmDialog: ConfirmDialogState? = null,
        val events: TaskPanelAction? = null,
        // The task and the interaction's flows, set by TaskPanelInteraction.defaultPanelStateFlow
        val intent: DialogSpec<TaskPanelIntent>? = null,
        val icon: StatusIcon? = null,
        val action: TaskActionItem? = null,
        val dialog: TaskDialogState? = null,
        val badge: TaskBadge? = null,
        val header: TaskHeader? = null,
        val syncStatus: SyncStatus? = null,
        val visibility: Visibility? = null,
        val style: Buttons? = null,
    )

    enum class DatePickerType {
        SelectCompletionTime,
        SelectStartTime,
    }

    // The date picker of a task's due date
    data class TaskDialogState(
        val taskId: String,
        val type: DatePickerType,
    )

    // The finish-timer dialog: the times shown, and what its two buttons send
    data class ConfirmDialogState(
        val startDate: LocalDateTime? = null,
        val endDate: LocalDateTime? = null,
        val primaryAction: TextIntentButtonSpec<TaskPanelIntent> =
            TextIntentButtonSpec("Finish Timer", TaskPanelIntent.ConfirmFinishTimer, true, ButtonStyle.Normal),
        val secondaryAction: TextIntentButtonSpec<TaskPanelIntent> =
            TextIntentButtonSpec("Cancel", TaskPanelIntent.ClearTimerState, true, ButtonStyle.Cancel),
    )

    // create(...) is in TaskPanelStoreImpl.kt
    companion object
}
