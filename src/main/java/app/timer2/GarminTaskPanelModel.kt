/*
 * Supplies the Garmin-specific parts of a stream-recording task panel to TaskInteractorBase. It
 * has the same shape as the Elnoro model but is keyed on Garmin connection and stream-acc task
 * state. It looks up the Garmin device once, when built, and uses it for the image on both the
 * status cards and the in-progress content. When no device is found, it falls back to the generic
 * Garmin picture. The flows and flags start null or false and are overridden for the base class to
 * use.
 */
package app.timer2

import app.completion2.CompletionUseCase
import app.model.DeviceDisplayInfo
import app.model.DeviceState
import app.model.Task
import app.model.TaskIteration
import app.elnoro.stream.TaskStatusInspectService
import app.status.DialogSpec
import app.util2.DeviceImageSpec
import app.util2.Either
import app.util2.formatTime
import app.util2.wrapSettings
import com.ralvilin.components.taskpanel.TaskPanelStore
import dev.icerock.moko.resources.ImageResource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime
import vm.AppResources

class GarminTaskPanelModel(
    override val taskId: String,
    override val taskFlow: Flow<Task.StopWatchGarminStreamAcc>,
    override val completionUseCase: CompletionUseCase,
    private val taskStatusInspectService: TaskStatusInspectService,
) : TaskInteractorBase(taskFlow, taskStatusInspectService) {
    override var selectedStatus: TaskPanelInteraction.EditingDatePickerData? = null
    /**
     * Exposes the same instance that was given to the base constructor.
     */
    override val statusInspectService: TaskStatusInspectService get() = taskStatusInspectService
    override var recordingStarted = false
    override var taskCompleted = false

    override val events: MutableSharedFlow<TaskPanelStore.TaskPanelAction> = MutableSharedFlow()
    override val callout: MutableStateFlow<DialogSpec<TaskPanelStore.TaskPanelIntent>?> = MutableStateFlow(null)
    override val messageState: MutableStateFlow<TaskPanelStore.StatusMessage?> = MutableStateFlow(null)
    override val actionState: MutableStateFlow<TaskPanelStore.ConfirmDialogState?> = MutableStateFlow(null)
    override val connectionState: MutableStateFlow<LocalDateTime?> = MutableStateFlow(null)

    override val startButton = TaskPanelStore.Buttons.StartButton("Start Recording")
    override val stopButton = TaskPanelStore.Buttons.StopButton("Stop Recoding & Mark as Complete")

    /**
     * Read once at construction, so a device paired later is not reflected until a new model is
     * built. Null here selects the generic Garmin image in both build methods.
     */
    private val latestDevice: DeviceDisplayInfo? = taskStatusInspectService.getGarminTask()

    /**
     * Checked through isGarminConnected on every access and never cached.
     */
    override val isReadyToStart: Boolean
        get() = statusInspectService.isGarminConnected()

    override val setupLabel = "Set Up Garmin"
    override val panelType: TaskPanelStore.TaskPanelAction = TaskPanelStore.TaskPanelAction.Garmin

    /**
     * Scoped to taskId through the stream-acc query rather than the Elnoro stream-data one.
     */
    override fun observeStatus(): Flow<DeviceState> = statusInspectService.observeStreamAccTaskState(taskId)

    /**
     * The end time comes from the current clock at call time. Unlike the Elnoro text, there is no
     * closing instruction to take the device off.
     */
    override fun describeSavedData(progressiveCompletion: TaskIteration) =
        "Your data has been saved. The recording period was from ${progressiveCompletion.startDate.formatTime()} to ${kotlinx.datetime.Clock.System.now().formatTime()}."

    /**
     * An exhaustive when as the return value, so each DeviceStatus needs a branch. The image is
     * rebuilt on each call but always from the one latestDevice read at construction.
     */
    override fun buildDeviceStatusCard(deviceStatus: TaskInteractorBase.DeviceStatus): DeviceStatusCardContent {
        // Shows the paired device when it is known, otherwise the generic Garmin image.
        val deviceImage: Either<ImageResource, DeviceImageSpec> =
            latestDevice?.let { Either.Right(wrapSettings(it)) } ?: Either.Left(AppResources.ImageResources.garminDevice)
        return when (deviceStatus) {
            TaskInteractorBase.DeviceStatus.OperationInProgress -> DeviceStatusCardContent(
                title = "Waiting communicate with device",
                description = "Device operation is in progress",
                deviceImage = deviceImage,
            )
            TaskInteractorBase.DeviceStatus.SetUp -> DeviceStatusCardContent(
                title = "Set Up Garmin Device",
                description = "Set up your Garmin device before start this task",
                deviceImage = deviceImage,
            )
            TaskInteractorBase.DeviceStatus.Ready -> DeviceStatusCardContent(
                title = "Garmin is ready",
                description = "Your Garmin device is connected to your phone and ready to record the data.",
                deviceImage = deviceImage,
            )
            TaskInteractorBase.DeviceStatus.NotConnected -> DeviceStatusCardContent(
                title = "Garmin device not connected",
                description = "Please put Garmin device closer to your phone and make sure it\u2019s charged.",
                deviceImage = deviceImage,
            )
            // Same title as CannotStartTaskCard's fixed text. The description says the Garmin is
            // busy with other tasks, worded differently from the Elnoro one.
            TaskInteractorBase.DeviceStatus.DeviceOccupied -> DeviceStatusCardContent(
                title = "You cannot start this task yet",
                description = "Your Garmin is recording data for other tasks. Please come back after you complete that task.",
                deviceImage = deviceImage,
            )
        }
    }

    /**
     * Derives the image exactly as buildDeviceStatusCard does, so both show the same device. The
     * disconnected text also says that data collection stopped.
     */
    override fun buildDisconnectedContent(): InProgressPanelContent {
        val deviceImage: Either<ImageResource, DeviceImageSpec> =
            latestDevice?.let { Either.Right(wrapSettings(it)) } ?: Either.Left(AppResources.ImageResources.garminDevice)
        return InProgressPanelContent(
            connectedText = "Please keep the device nearby your phone",
            disconnectedText = "Garmin was disconnected and has stopped collecting data. Connect with Garmin to resume.",
            deviceImage = deviceImage,
        )
    }
}
