package com.ralvilin.components.taskpanel

import app.completion.CompletionHistoryInfo
import app.completion.toCompletionHistory
import app.status.ButtonLabel
import app.status.ButtonStyle
import app.status.DialogSpec
import app.status.FontStyle
import app.status.IntentDialog
import app.status.TextRole
import app.theme.AppTheme
import app.util2.DateTimePatternFormatter
import com.ralvilin.components.taskpanel.model.button.CompleteButton
import vm.AppResources
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toKotlinLocalDateTime
import kotlinx.datetime.toLocalDateTime
import app.status.TextIntentButtonSpec
import app.status.TextSpec
import app.status.SyncStatus
import app.status.StatusIcon
import app.colorres.Color
import app.model.ProjectTask
import app.util2.DeviceImageSpec
import app.util2.Either
import dev.icerock.moko.resources.AssetResource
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

        // As TaskPanelContent's DeviceStatusCard draws it: the device image with the override image
        // as its badge, the status image before the title; a card built not visible is dimmed
        val backgroundColor: app.theme.Color get() = AppResources.StringResources.widgetBackground
        val icon: Either<ImageResource, DeviceImageSpec> get() = deviceImage
        val badge: ImageResource? get() = overrideImage
        val titleIcon: ImageResource? get() = image
        val isDimmed: Boolean get() = !isVisible
    }

    // The panel's header, of the task shown
    data class TaskHeader(val task: ProjectTask)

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
    ) {
        // As TaskPanelContent's stopwatch panel draws it: the start time beside the device's state
        // icon, the status (syncStatus) below; the message on a band of the device's colour; the
        // action (Submit, Retry) as the finish button; the animation plays while recording, which
        // is the state that sets no flag and no action
        val backgroundColor: app.theme.Color get() = AppTheme.Colors.background
        val deviceStatus: TextSpec? get() = dialogMessage?.let { TextSpec(it, FontStyle(dialogActionMessage ?: AppResources.StringResources.textPrimary, AppResources.FontResources.calloutFont, TextRole.Callout)) }
        val deviceStatusBackgroundColor: app.theme.Color get() = deviceError
        // Hidden while the data is being synced (showDialog = false)
        val isShowCloseIcon: Boolean get() = showDialog != false
        val closeIcon: TextSpec get() = TextSpec("Close", FontStyle(AppResources.StringResources.textPrimary, AppResources.FontResources.calloutFont, TextRole.Callout))
        val shouldShowFinishTaskButton: Boolean get() = actionButton != null
        val finishTaskButton: TextSpec get() = TextSpec(actionButton.orEmpty(), FontStyle(AppResources.StringResources.textPrimary, AppResources.FontResources.calloutFont, TextRole.Callout))
        val animation: Either<ImageResource, DeviceImageSpec>? get() = picture
        val shouldPlayAnimation: Boolean get() = hasDeviceError == null && actionButton == null && showDialog == null
        val lottieSpec: AssetResource get() = AppResources.AssetResources.deviceStreamingBackground
        val closeTimeInfoIcon: ImageResource? get() = devicePicture
        val closeTimeInfo: ImageResource get() = AppResources.ImageResources.completionIcon
        val timerDisplay: TextSpec get() = TextSpec(formattedTime, FontStyle(AppResources.StringResources.textPrimary, AppResources.FontResources.calloutFont, TextRole.Callout))
        val duration: SyncStatus get() = syncStatus
        val description: TextSpec get() = TextSpec(if (hasDeviceError == false && showStartButton == false) "Device disconnected" else "", FontStyle(AppResources.StringResources.textSecondary, AppResources.FontResources.calloutFont, TextRole.Footnote))
    }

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
        // Set by the device tasks' panels: the running recording and the device's card
        val stopWatch: StopWatchState? = null,
        val deviceStatusCard: DeviceStatusItem? = null,
        // False while a device panel's recording must not be left for another tab
        val isTabSwitchingAllowed: Boolean = true,
    ) {
        // What TaskPanelContent draws, from the fields above
        val dateTimeDialog: TaskDialogState? get() = dialog
        val messageDialog: DialogSpec<TaskPanelIntent>? get() = intent ?: dialogs
        val closeIcon: ButtonLabel get() = ButtonLabel("Close", true, ButtonStyle.Plain)
        val taskDuration: SyncStatus? get() = syncStatus
        val taskCategory: TaskCategory get() = TaskCategory(header?.task)

        // While the task runs (icon set): discarding its in-progress completion
        val headerButton: TextIntentButtonSpec<TaskPanelIntent>?
            get() = icon?.let { TextIntentButtonSpec("Reset", TaskPanelIntent.RefreshPanel, true, ButtonStyle.Destructive) }

        // While the task runs (action set): the completion time picked, and the button that picks it
        val spaceInfo: TimeInfo?
            get() = action?.takeIf { it.text.isNotEmpty() }?.let { TimeInfo(AppResources.ImageResources.completionIcon, TextSpec(it.text, panelTextStyle)) }
        val facilityMap: TextIntentButtonSpec<TaskPanelIntent>?
            get() = action?.let { TextIntentButtonSpec("Set completion time", openDatePicker(DatePickerType.SelectCompletionTime, null), true, ButtonStyle.Text) }

        val bottomButton: ButtonLabel
            get() = ButtonLabel(
                when (val button = style) {
                    is Buttons.StartTimer -> button.label
                    is Buttons.EndTimer -> button.label
                    is Buttons.StartButton -> button.text
                    is Buttons.StopButton -> button.text
                    is CompleteButton -> button.actionText
                    else -> ""
                },
                style != null,
                ButtonStyle.Filled.Primary,
            )
    }

    data class TimeInfo(val icon: ImageResource, val text: TextSpec)

    // The task's part of the panel: name, schedule, completions so far and description
    data class TaskCategory(private val task: ProjectTask?) {
        val title: TextSpec get() = TextSpec(task?.name.orEmpty(), FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.fontB, TextRole.Title3))
        val icon: ImageResource? get() = task?.let { AppResources.ImageResources.tasks }
        val subtitle: TextSpec get() = TextSpec(task?.notes.orEmpty(), panelTextStyle)
        val completionHistory: CompletionHistoryInfo? get() = task?.completions?.toCompletionHistory(Clock.System.now())
        val dividerColor: app.theme.Color get() = AppTheme.Colors.divider
        val description: TextSpec get() = TextSpec(task?.description.orEmpty(), panelTextStyle)
    }

    enum class DatePickerType {
        SelectCompletionTime,
        SelectStartTime,
    }

    // The date picker of a task's due date
    data class TaskDialogState(
        val taskId: String,
        val type: DatePickerType,
    ) : IntentDialog<TaskPanelIntent> {
        // The wheel's value is kept (SetEditingDatePicker) until OK commits it
        fun selectIntent(datetime: java.time.LocalDateTime): TaskPanelIntent =
            TaskPanelIntent.SetEditingDatePicker(datetime.toKotlinLocalDateTime(), type)

        override fun items(): List<IntentDialog.Item<TaskPanelIntent>> = listOf(
            IntentDialog.Item(ButtonLabel("OK", true, ButtonStyle.Normal), TaskPanelIntent.CommitEdit),
            IntentDialog.Item(ButtonLabel("Cancel", true, ButtonStyle.Cancel), TaskPanelIntent.CancelEdit),
        )
        override fun logo(): ImageResource? = null
        override fun subtitle(): TextSpec? = TextSpec(
            if (type == DatePickerType.SelectStartTime) "Select start time" else "Select completion time", panelTextStyle)
        override fun footer(): TextSpec? = null
        override fun color(): app.theme.Color = AppTheme.Colors.divider
    }

    // The finish-timer dialog: the times shown, and what its two buttons send
    data class ConfirmDialogState(
        val startDate: LocalDateTime? = null,
        val endDate: LocalDateTime? = null,
        val primaryAction: TextIntentButtonSpec<TaskPanelIntent> =
            TextIntentButtonSpec("Finish Timer", TaskPanelIntent.ConfirmFinishTimer, true, ButtonStyle.Normal),
        val secondaryAction: TextIntentButtonSpec<TaskPanelIntent> =
            TextIntentButtonSpec("Cancel", TaskPanelIntent.ClearTimerState, true, ButtonStyle.Cancel),
    ) : IntentDialog<TaskPanelIntent> {
        // The two rows TaskPanelContent draws: each time with the button that picks it again
        val title: TextSpec get() = TextSpec("Start time", panelTextStyle)
        val rowBackgroundColor: app.theme.Color get() = AppResources.StringResources.widgetBackground
        val firstLabel: TextSpec get() = TextSpec(startDate?.let(::formatPanelTime).orEmpty(), panelTextStyle)
        val firstButton: TextIntentButtonSpec<TaskPanelIntent>
            get() = TextIntentButtonSpec("Edit", openDatePicker(DatePickerType.SelectStartTime, startDate), true, ButtonStyle.Text)
        val subtitle: TextSpec get() = TextSpec("End time", panelTextStyle)
        val secondLabel: TextSpec get() = TextSpec(endDate?.let(::formatPanelTime).orEmpty(), panelTextStyle)
        val secondButton: TextIntentButtonSpec<TaskPanelIntent>
            get() = TextIntentButtonSpec("Edit", openDatePicker(DatePickerType.SelectCompletionTime, endDate), true, ButtonStyle.Text)

        override fun items(): List<IntentDialog.Item<TaskPanelIntent>> =
            listOf(primaryAction, secondaryAction).map { IntentDialog.Item(it, it.intent) }
        override fun logo(): ImageResource? = null
        override fun subtitle(): TextSpec? = TextSpec("Finish Timer", FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.fontB, TextRole.Headline))
        override fun footer(): TextSpec? = null
        override fun color(): app.theme.Color = AppTheme.Colors.divider
    }

    // create(...) is in TaskPanelStoreImpl.kt
    companion object
}

private val panelTextStyle
    get() = FontStyle(AppResources.StringResources.bodyTextColor, AppResources.FontResources.calloutFont, TextRole.Callout)

private fun formatPanelTime(datetime: LocalDateTime): String = DateTimePatternFormatter("hh:mm a MMM d").format(datetime)

// Opens the picker of type at the given time, or now
private fun openDatePicker(type: TaskPanelStore.DatePickerType, at: LocalDateTime?): TaskPanelIntent {
    val t = at ?: Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    return TaskPanelIntent.OpenDatePicker(type, t.year.toLong(), t.monthNumber.toLong(), t.dayOfMonth.toLong(), t.hour.toLong(), t.minute.toLong())
}
