/*
 * Runs a stopwatch task's panel. The start button adds an in-progress completion, or opens the
 * finish-timer dialog when task.isHidden is true. Date/time pickers change the start and end times
 * shown in that dialog. State lives in MutableStateFlows. commitEdit and cancelEdit rebuild the
 * dialog from the latest task, and confirmFinishTimer completes the task with the chosen times and
 * then resets the picked values.
 */
package app.timer2

import app.completion2.CompletionUseCase
import app.model.Task
import app.status.DialogSpec
import com.ralvilin.components.taskpanel.TaskPanelStore.Buttons
import com.ralvilin.components.taskpanel.TaskPanelStore.ConfirmDialogState
import com.ralvilin.components.taskpanel.TaskPanelStore.DatePickerType
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelAction
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * taskId doubles as panelKey, and taskFlow is the only source of the current task.
 */
class TimerTaskInteractor(
    private val taskId: String,
    private val taskFlow: Flow<Task.StopWatchTimer?>,
    private val completionUseCase: CompletionUseCase
) : TaskPanelInteraction {

    override val panelEvents = MutableSharedFlow<TaskPanelAction>()

    override val selectedTypeFlow = MutableStateFlow<DatePickerType?>(null)
    override val datetimeFlow = MutableStateFlow<LocalDateTime?>(null)
    /**
     * Holds the finish dialog's times, and null means no dialog. buildTimerState fills it, and
     * several calls clear it.
     */
    override val filterFlow = MutableStateFlow<ConfirmDialogState?>(null)
    override val actionFlow = MutableStateFlow<DialogSpec<TaskPanelIntent>?>(null)

    // Start time picked by the user; the completion time is kept in datetimeFlow
    private val startDateTimeFlow = MutableStateFlow<LocalDateTime?>(null)

    /**
     * A pick waiting to be applied. commitEdit consumes it and sets it back to null.
     */
    override var editingDatePicker: TaskPanelInteraction.EditingDatePickerData? = null
    override var hasActivePanel = false
        private set

    override val panelKey: String
        get() = taskId

    override val isPanelVisible: Boolean = true

    override val panelBehavior = Buttons.StartTimer(
        label = "Start Timer"
    )

    override val panelStyle = Buttons.EndTimer(
        label = "End Timer & Mark as Complete"
    )

    override val panelRepository get() = completionUseCase
    override val scheduleFlow get() = taskFlow

    override suspend fun actionButtonClicked() {
        // first() suspends until taskFlow emits. A null task makes the click do nothing.
        val task = scheduleFlow.first() ?: return

        // Hidden tasks show the finish dialog instead of recording a new in-progress completion.
        if(task.isHidden) {
            filterFlow.value = buildTimerState(task)
            return
        }
        panelRepository.addTaskInProgressCompletion(task)
    }

    override suspend fun commitEdit() {
        selectedTypeFlow.value = null

        // Apply the pending date/time to the field it was picked for
        editingDatePicker?.let { pending ->
            val datetime = pending.datetime
            // A completion-time pick sets the end time and a start-time pick sets the start time.
            // Other picker types are dropped, though they are still cleared below.
            when (pending.type) {
                DatePickerType.SelectCompletionTime -> {
                    datetimeFlow.value = datetime
                }
                DatePickerType.SelectStartTime -> {
                    startDateTimeFlow.value = datetime
                }
                else -> {}
            }
        }
        editingDatePicker = null

        // Get current task data and update state
        val task = scheduleFlow.first()
        // With no task, the dialog state keeps whatever value it had before.
        if (task != null) {
            filterFlow.value = buildTimerState(task)
        }
    }

    override fun openDatePicker(
        pickerType: DatePickerType,
        year: Long,
        month: Long,
        day: Long,
        hour: Long,
        minute: Long
    ) = super.openDatePicker(pickerType, year, month, day, hour, minute)

    override suspend fun cancelEdit() {
        selectedTypeFlow.value = null

        // Cancel the pending picker (keep the old start date/time)
        // Reset state to show current values without applying changes
        val task = scheduleFlow.first()
        if (task != null) {
            filterFlow.value = buildTimerState(task)
        }
    }

    override fun setSelectedType(timerAction: DatePickerType?) {
        if (timerAction != null) {
            // Choosing a picker hides the dialog, and the next commit or cancel rebuilds it.
            filterFlow.value = null
        }
        super.setSelectedType(timerAction)
    }

    private fun buildTimerState(task: Task.StopWatchTimer): ConfirmDialogState {
        // Use the picked start and completion times if set, otherwise the enabled completion's start date and now
        val startDateTime = startDateTimeFlow.value ?: task.completions.first { it.isActive() }.let { c ->
            c.startDate.toLocalDateTime(TimeZone.currentSystemDefault())
        }

        // Without a picked end, the dialog shows the time at which it was built, not the time of
        // confirmation.
        val endDateTime = datetimeFlow.value ?: Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

        return ConfirmDialogState(
            startDate = startDateTime,
            endDate = endDateTime
        )
    }

    /**
     * Clear the timer dialog state
     */
    fun clearTimerState() {
        filterFlow.value = null
    }

    /**
     * Confirm the finish timer action and complete the task
     */
    suspend fun confirmFinishTimer() {
        val task = scheduleFlow.first() ?: return
        // Picked local times become Instants in the system default time zone.
        val customStartDate = startDateTimeFlow.value?.toInstant(TimeZone.currentSystemDefault())
        val customEndDate = datetimeFlow.value?.toInstant(TimeZone.currentSystemDefault())

        // Only a picked start selects the custom-start call. In both branches a missing end falls
        // back to the current instant.
        if (customStartDate == null) {
            val endDate = customEndDate ?: Clock.System.now()
            panelRepository.completeInProgressTask(task.id, endDate)
        } else {
            val endDate = customEndDate ?: Clock.System.now()
            panelRepository.completeInProgressTaskWithCustomStartTime(task.id, endDate, customStartDate)
        }

        // Resetting all three flows means the next dialog starts again from the active completion
        // and the current time.
        filterFlow.value = null
        startDateTimeFlow.value = null
        datetimeFlow.value = null

        dispatchSecondAction()
    }
}
