package app.timer2

import app.completion2.CompletionUseCase
import app.completion2.findLatestActive
import app.elnoro.stream.TaskStatusInspectService
import app.model.DeviceState
import app.model.Task
import app.model.TaskIteration
import app.status.DialogSpec
import com.ralvilin.components.taskpanel.SaveCompleteDialogBuilder
import com.ralvilin.components.taskpanel.TaskPanelStore
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskDetailsState
import com.ralvilin.components.taskpanel.TaskPanelStore.ConfirmDialogState
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelAction
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.LocalDateTime

/**
 * The panel of a task recorded by a device (the sensor's log or stream, the wrist device's
 * stream). Subclasses give the device's texts, status and buttons; the interaction's flows are
 * theirs under the names below.
 */
abstract class TaskInteractorBase(
    taskFlow: Flow<Task>,
    taskStatusInspectService: TaskStatusInspectService,
) : TaskPanelInteraction {

    abstract val taskId: String
    abstract val taskFlow: Flow<Task>
    abstract val completionUseCase: CompletionUseCase
    abstract val statusInspectService: TaskStatusInspectService

    abstract val recordingStarted: Boolean
    abstract val taskCompleted: Boolean

    // The label sent when the device is not ready (its set-up)
    abstract val panelType: TaskPanelAction
    abstract val setupLabel: String
    abstract val isReadyToStart: Boolean

    abstract val startButton: TaskPanelStore.Buttons.StartButton
    abstract val stopButton: TaskPanelStore.Buttons.StopButton

    abstract val events: MutableSharedFlow<TaskPanelAction>
    abstract val callout: MutableStateFlow<DialogSpec<TaskPanelIntent>?>
    abstract val connectionState: MutableStateFlow<LocalDateTime?>
    abstract val actionState: MutableStateFlow<ConfirmDialogState?>
    abstract val messageState: MutableStateFlow<TaskPanelStore.StatusMessage?>
    abstract var selectedStatus: TaskPanelInteraction.EditingDatePickerData?

    abstract fun observeStatus(): Flow<DeviceState>

    abstract fun describeSavedData(progressiveCompletion: TaskIteration): String

    abstract fun buildDisconnectedContent(): InProgressPanelContent

    abstract fun buildDeviceStatusCard(deviceStatus: DeviceStatus): DeviceStatusCardContent

    // The interaction's members, under the names above
    override val panelKey get() = taskId
    override val scheduleFlow get() = taskFlow
    override val panelRepository get() = completionUseCase
    override val panelEvents get() = events
    override val actionFlow get() = callout
    override val datetimeFlow get() = connectionState
    override val filterFlow get() = actionState
    override val selectedTypeFlow = MutableStateFlow<TaskPanelStore.DatePickerType?>(null)
    override val panelBehavior get() = startButton
    override val panelStyle get() = stopButton
    override val hasActivePanel get() = recordingStarted
    override val isPanelVisible get() = true
    override var editingDatePicker: TaskPanelInteraction.EditingDatePickerData?
        get() = selectedStatus
        set(value) { selectedStatus = value }

    // The discard dialogs' CommitEdit drops the recording's completion
    override suspend fun commitEdit() = refreshPanel()

    // The panel's button: the device's set-up while it is not ready; else it starts a recording
    // (an in-progress completion, which the stream services follow) or ends the running one
    override suspend fun actionButtonClicked() {
        val task = taskFlow.firstOrNull() ?: return
        if (!isReadyToStart) {
            events.emit(panelType)
            return
        }
        val running = task.completions.findLatestActive()
        if (running == null) {
            completionUseCase.addTaskInProgressCompletion(task)
        } else {
            completionUseCase.completeInProgressTask(task.id)
            callout.emit(SaveCompleteDialogBuilder.completedDialog(describeSavedData(running)))
        }
    }

    // The task's part of the panel, to which a device panel adds its own (buildTaskPanelState)
    fun detailsFlow(): Flow<TaskDetailsState> = defaultPanelStateFlow

    fun buildTaskPanelState(
        details: TaskDetailsState,
        buttons: TaskPanelStore.Buttons,
        deviceStatusItem: TaskPanelStore.DeviceStatusItem?,
        stopWatch: TaskPanelStore.StopWatchState?,
        tabSwitchingIsAllowed: Boolean,
    ): TaskDetailsState = details.copy(
        style = buttons,
        deviceStatusCard = deviceStatusItem,
        stopWatch = stopWatch,
        isTabSwitchingAllowed = tabSwitchingIsAllowed,
    )

    // Not ready: the set-up button; ready: stop while recording, else start
    fun buildActionButtons(isConnected: Boolean): TaskPanelStore.Buttons = when {
        !isConnected -> TaskPanelStore.Buttons.StartButton(setupLabel)
        recordingStarted -> stopButton
        else -> startButton
    }

    fun buildDeviceStatusItem(isConnected: Boolean, state: DeviceState): TaskPanelStore.DeviceStatusItem = when {
        !isConnected -> BaseStatusCard.DeviceTitleCard(buildDeviceStatusCard(DeviceStatus.SetUp))
        state.deviceOccupied -> BaseStatusCard.CannotStartTaskCard(buildDeviceStatusCard(DeviceStatus.DeviceOccupied))
        !state.deviceConnected -> BaseStatusCard.DeviceTitleCard(buildDeviceStatusCard(DeviceStatus.NotConnected))
        else -> BaseStatusCard.DeviceTitleCard(buildDeviceStatusCard(DeviceStatus.Ready))
    }

    enum class DeviceStatus {
        SetUp,
        Ready,
        NotConnected,
        DeviceOccupied,
        OperationInProgress,
    }
}
