/*
 * Supplies the Elnoro-specific parts of a stream-recording task panel to TaskInteractorBase:
 * labels, status-card texts, the saved-data message and the device-state stream. The base receives
 * the task flow and inspect service at construction. This class reads connection and device state
 * back through statusInspectService. The mutable flows and flags start null or false and are
 * overridden here for the base to use. The build methods turn a DeviceStatus into
 * DeviceStatusCardContent or return the in-progress texts.
 */
package app.timer2

import app.completion2.CompletionUseCase
import app.model.DeviceState
import app.model.Task
import app.model.TaskIteration
import app.elnoro.stream.TaskStatusInspectService
import app.status.DialogSpec
import app.util2.DeviceImageSpec
import app.util2.Either
import app.util2.formatTime
import com.ralvilin.components.taskpanel.TaskPanelStore
import dev.icerock.moko.resources.ImageResource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime
import vm.AppResources

/**
 * Elnoro stream-task panel. Unlike the Garmin model, it never looks up a paired device, so the
 * generic Elnoro image is always used.
 */
class ElnoroTaskPanelModel(
    override val taskId: String,
    override val taskFlow: Flow<Task.StopWatchElnoroStreamData>,
    override val completionUseCase: CompletionUseCase,
    private val taskStatusInspectService: TaskStatusInspectService,
) : TaskInteractorBase(taskFlow, taskStatusInspectService) {
    override var selectedStatus: TaskPanelInteraction.EditingDatePickerData? = null
    /**
     * A getter over the constructor argument, so it returns the same service instance that was
     * passed to TaskInteractorBase.
     */
    override val statusInspectService: TaskStatusInspectService get() = taskStatusInspectService
    override var recordingStarted = false
    override var taskCompleted = false

    /**
     * Created with no replay or buffer. An emit with no active collector is dropped, and an emit
     * with collectors suspends until each has taken the value.
     */
    override val events: MutableSharedFlow<TaskPanelStore.TaskPanelAction> = MutableSharedFlow()
    /**
     * Null means no callout is shown. The three state flows below follow the same rule: null means
     * nothing to show.
     */
    override val callout: MutableStateFlow<DialogSpec<TaskPanelStore.TaskPanelIntent>?> = MutableStateFlow(null)

    override val startButton = TaskPanelStore.Buttons.StartButton("Start Recording")
    override val stopButton = TaskPanelStore.Buttons.StopButton("Stop Recoding & Mark as Complete")
    override val connectionState: MutableStateFlow<LocalDateTime?> = MutableStateFlow(null)
    override val actionState: MutableStateFlow<TaskPanelStore.ConfirmDialogState?> = MutableStateFlow(null)
    override val messageState: MutableStateFlow<TaskPanelStore.StatusMessage?> = MutableStateFlow(null)

    /**
     * A getter, so the Elnoro connection is re-checked on every read.
     */
    override val isReadyToStart: Boolean
        get() = statusInspectService.isElnoroConnected()

    override val setupLabel = "Set Up Elnoro"
    override val panelType: TaskPanelStore.TaskPanelAction = TaskPanelStore.TaskPanelAction.Elnoro

    /**
     * Uses the Elnoro stream-data query, scoped to this taskId.
     */
    override fun observeStatus(): Flow<DeviceState> = statusInspectService.observeElnoroStreamDataTaskState(taskId)

    /**
     * The end time is the clock reading when this is called, not a stored stop time, so a later
     * call shows a later end. Only the Elnoro text adds the take-off line.
     */
    override fun describeSavedData(progressiveCompletion: TaskIteration) =
        "Your data has been saved. The recording period was from ${progressiveCompletion.startDate.formatTime()} to ${kotlinx.datetime.Clock.System.now().formatTime()}.\n\nYou can now take off Elnoro."

    /**
     * The when is the return value, so it must cover every DeviceStatus. A new status will not
     * compile until it gets a branch here.
     */
    override fun buildDeviceStatusCard(deviceStatus: TaskInteractorBase.DeviceStatus): DeviceStatusCardContent {
        val deviceImage: Either<ImageResource, DeviceImageSpec> = Either.Left(AppResources.ImageResources.elnoroDevice)
        return when (deviceStatus) {
            TaskInteractorBase.DeviceStatus.OperationInProgress -> DeviceStatusCardContent(
                title = "Waiting communicate with device",
                description = "Device operation is in progress",
                deviceImage = deviceImage,
            )
            TaskInteractorBase.DeviceStatus.SetUp -> DeviceStatusCardContent(
                title = "Set Up Elnoro",
                description = "Set up your Elnoro before start this task",
                deviceImage = deviceImage,
            )
            TaskInteractorBase.DeviceStatus.Ready -> DeviceStatusCardContent(
                title = "Elnoro is ready",
                description = "Your Elnoro is connected to your phone and ready to record the data.",
                deviceImage = deviceImage,
            )
            TaskInteractorBase.DeviceStatus.NotConnected -> DeviceStatusCardContent(
                title = "Elnoro device not connected",
                description = "Please put Elnoro closer to your phone and make sure it\u2019s charged.",
                deviceImage = deviceImage,
            )
            // This title matches the fixed text of BaseStatusCard.CannotStartTaskCard.
            TaskInteractorBase.DeviceStatus.DeviceOccupied -> DeviceStatusCardContent(
                title = "You cannot start this task yet",
                description = "You already have a Elnoro in the middle of collecting data. To start this task, end the other task.",
                deviceImage = deviceImage,
            )
        }
    }

    /**
     * Builds new content on every call. The image is always the generic Elnoro resource.
     */
    override fun buildDisconnectedContent() = InProgressPanelContent(
        connectedText = "Please keep the device nearby your phone",
        disconnectedText = "Elnoro is not connected at the moment. Please keep the device nearby your phone",
        deviceImage = Either.Left(AppResources.ImageResources.elnoroDevice),
    )
}
