/*
 * Runs a task panel for recording data on the Elnoro device. It merges the task, its details,
 * device state, the device's download state and a code value into one TaskDetailsState, and turns
 * action-button clicks into completion and device calls. A start click adds an in-progress
 * completion and enables logging. A stop click disables the BBI log and requests a log download
 * until the download for this task reports complete; only then is the task completed and a saved
 * dialog shown. A collector started in init watches the same download state and offers a confirm
 * dialog, with dialogs sent through callout and one-off actions through events.
 */
package app.timer2

import apimodel.LoggingConfig
import app.apimodel.LoggingConfigBuilder
import app.completion2.CompletionUseCase
import app.completion2.findLatestActive
import logging.AppLogger
import app.model.DeviceState
import app.model.ElnoroDownloadDataState
import app.model.Task
import app.model.TaskExtraConfig
import app.model.TaskIteration
import app.elnoro.stream.TaskStatusInspectService
import vm.AppResources.ImageResources
import vm.AppResources.StringResources
import app.status.DialogSpec
import app.status.SyncStatus
import app.util2.Either
import app.util2.formatDate
import com.ralvilin.components.taskpanel.TaskPanelStore.Buttons.StartButton
import com.ralvilin.components.taskpanel.TaskPanelStore.Buttons.StopButton
import com.ralvilin.components.taskpanel.TaskPanelStore.ConfirmDialogState
import com.ralvilin.components.taskpanel.TaskPanelStore.StatusMessage
import com.ralvilin.components.taskpanel.SaveCompleteDialogBuilder
import com.ralvilin.components.taskpanel.TaskPanelStore.StopWatchState
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelAction
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskDetailsState
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import dev.icerock.moko.resources.ImageResource
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * The same taskFlow and service are handed to the base class, so both sides observe the same task
 * and device.
 */
class ElnoroLogDataTaskInteractor(
    override val taskId: String,
    override val taskFlow: Flow<Task.StopWatchElnoroLogData>,
    override val completionUseCase: CompletionUseCase,
    private val taskStatusInspectService: TaskStatusInspectService,
) : TaskInteractorBase(taskFlow, taskStatusInspectService) {
    /**
     * Returns the service given to the constructor, so base-class calls and this class's calls
     * reach the same device connection.
     */
    override val statusInspectService get() = taskStatusInspectService
    override val startButton: StartButton = StartButton(
        text = "Start Recording",
    )

    override val stopButton: StopButton = StopButton(
        text = "Stop Recoding & Mark as Complete",
    )

    /**
     * Backing values for recordingStarted and taskCompleted; both start false and are not changed
     * anywhere in this class.
     */
    var started = false
    var completed = false
    /**
     * A MutableSharedFlow with no replay or buffer, so emit suspends until current subscribers
     * take the value, and a value emitted with no subscriber is dropped.
     */
    override val events: MutableSharedFlow<TaskPanelAction> = MutableSharedFlow()
    /**
     * Holds the dialog currently shown; null hides it, as the stop path does before it shows the
     * completed dialog.
     */
    override val callout: MutableStateFlow<DialogSpec<TaskPanelIntent>?> = MutableStateFlow(null)
    override val connectionState: MutableStateFlow<kotlinx.datetime.LocalDateTime?> = MutableStateFlow(null)
    override val messageState: MutableStateFlow<StatusMessage?> = MutableStateFlow(null)
    override val actionState: MutableStateFlow<ConfirmDialogState?> = MutableStateFlow(null)
    override var selectedStatus: TaskPanelInteraction.EditingDatePickerData? = null

    /**
     * The end of the period is the clock time when the message is built, not a stored end date, so
     * it should be called right after completing.
     */
    override fun describeSavedData(progressiveCompletion: TaskIteration): String {
        return "Your data has been saved. The recording period was from ${
            formatDate(
                progressiveCompletion.startDate,
            )
        } to ${
            formatDate(
                Clock.System.now(),
            )
        }.\n\nYou can now take off Elnoro."
    }

    /**
     * The device's download state; both the init collector and panelStateFlow read it and compare
     * its taskId with this task's.
     */
    val syncStatusFlow = taskStatusInspectService.observeElnoroDevice()

    override val recordingStarted: Boolean
        get() = started

    override val taskCompleted: Boolean
        get() = completed

    override fun buildDisconnectedContent(): InProgressPanelContent = InProgressPanelContent(
        connectedText = "Please keep the device nearby your phone",
        disconnectedText = "Elnoro is not connected at the moment. Please keep the device nearby your phone",
        deviceImage = Either.Left(ImageResources.elnoroDevice),
    )

    override val panelType: TaskPanelAction
        get() = TaskPanelAction.Elnoro

    override val setupLabel: String
        get() = "Set Up Elnoro"


    val icon: Either.Left<ImageResource> = Either.Left(ImageResources.elnoroDevice)

    /**
     * The when is used as a value without an else, so it must cover every DeviceStatus; each case
     * uses the same device image and only the text differs.
     */
    override fun buildDeviceStatusCard(deviceStatus: DeviceStatus): DeviceStatusCardContent {
        val urlOrRes = Either.Left(ImageResources.elnoroDevice)
        return when (deviceStatus) {
            DeviceStatus.SetUp -> DeviceStatusCardContent(
                title = "Set Up Elnoro",
                description = "Set up your Elnoro before start this task",
                deviceImage = urlOrRes,
            )

            DeviceStatus.Ready -> DeviceStatusCardContent(
                title = "Elnoro is ready",
                description = "Your Elnoro is connected to your phone and ready to record the data.",
                deviceImage = urlOrRes,
            )

            DeviceStatus.NotConnected -> DeviceStatusCardContent(
                title = "Elnoro device not connected",
                description = "Please put Elnoro closer to your phone and make sure it’s charged.",
                deviceImage = urlOrRes,
            )

            DeviceStatus.DeviceOccupied -> DeviceStatusCardContent(
                title = "You cannot start this task yet",
                description = "You already have a Elnoro in the middle of collecting data. To start this task, end the other task.",
                deviceImage = urlOrRes,
            )

            DeviceStatus.OperationInProgress -> DeviceStatusCardContent(
                title = "Waiting communicate with device",
                description = "Device operation is in progress",
                deviceImage = urlOrRes,
            )
        }
    }

    /**
     * Coroutines here run on the main dispatcher; dispose cancels only collectionJob, not the
     * scope.
     */
    private val scope = MainScope()

    private var collectionJob: Job? = null

    /**
     * Read from the service at call time rather than from a flow, so panelStateFlow samples it
     * only when one of its inputs emits.
     */
    override val isReadyToStart: Boolean
        get() = taskStatusInspectService.isElnoroConnected()

    override fun observeStatus(): Flow<DeviceState> = taskStatusInspectService
            .observeElnoroStreamDataTaskState(taskId)

    init {
        // collectLatest drops the handling of an older value when a newer one arrives, and states
        // for other tasks or null are ignored; each complete state for this task sets the confirm
        // dialog again.
        collectionJob = scope.launch {
            syncStatusFlow
                .collectLatest { s ->
                    if (s != null && s.taskId == taskId) {
                        AppLogger.log(s.toString())
                        if (s.complete) {
                            callout.emit(SaveCompleteDialogBuilder.confirmDialog())
                        }
                    }
                }
        }
    }

    // The panel's store ends this collector when it is disposed
    fun dispose() {
        collectionJob?.cancel()
    }

    /**
     * A download state for this task takes precedence. Complete shows "Sync complete" with a
     * Submit button, and downloading shows "Syncing data". Any other state is passed on, so the
     * heart-rate builder shows "Sync failed". A null state, or one for another task, is dropped
     * and only heart rate is shown.
     */
    fun buildPanelState(
        h: Task,
        z: TaskIteration?,
        k: DeviceState,
        d: InProgressPanelContent,
        s: ElnoroDownloadDataState?,
        integer: Int? = null,
    ): StopWatchState? {
        if (s != null && s.taskId == taskId) {
            when {
                // The time label is the start date of the latest active iteration, or an empty
                // string when there is none; unlike the heart-rate path, this still returns a
                // state when z is null.
                s.complete -> return z?.startDate?.let { formatDate(it) }.orEmpty().let {
                    val style = StringResources.textPrimary
                    val status = SyncStatus.Paused("Sync complete", style, 28.0)
                    StopWatchState(
                        formattedTime = it,
                        syncStatus = status,
                        picture = d.deviceImage,
                        devicePicture = ImageResources.elnoroConnected,
                        actionButton = "Submit",
                        deviceError = StringResources.success,
                    )
                }

                s.downloading -> return z?.startDate?.let { formatDate(it) }.orEmpty().let {
                    val style = StringResources.textPrimary
                    val status = SyncStatus.Paused("Syncing data", style, 28.0)
                    StopWatchState(
                        formattedTime = it,
                        syncStatus = status,
                        picture = d.deviceImage,
                        devicePicture = ImageResources.elnoroConnected,
                        showDialog = false,
                        hasDeviceError = false,
                        deviceError = StringResources.progress,
                        dialogMessage = "Syncing data, please keep the device connected",
                        dialogActionMessage = StringResources.active,
                    )
                }

                else -> return buildHeartRatePanelState(
                    h, z, k, d, integer,
                    s,
                )
            }
        }
        return buildHeartRatePanelState(h, z, k, d, integer)
    }

    /**
     * Returns null when there is no active iteration. The disconnected check comes first, so a
     * stale download state on a disconnected device shows the disconnected picture rather than
     * "Sync failed".
     */
    private fun buildHeartRatePanelState(
        h: Task,
        z: TaskIteration?,
        k: DeviceState,
        d: InProgressPanelContent,
        integer: Int? = null,
        s: ElnoroDownloadDataState? = null,
    ): StopWatchState? = if (z == null) {
        null
    } else {
        // With a connected device and an interval of 800, this gives 60000 / 800 = 75; integer
        // division truncates, so 700 gives 85, not 85.7.
        val heartRate = if (integer == null || !k.deviceConnected) {
            "-"
        } else {
            // beat interval in milliseconds to beats per minute
            (60000 / integer).toString()
        }

        var status = SyncStatus.Paused("HR: $heartRate", StringResources.textPrimary, 28.0)
        if (!k.deviceConnected) {
            StopWatchState(
                formattedTime = formatDate(z.startDate),
                syncStatus = status,
                picture = d.deviceImage,
                devicePicture = ImageResources.elnoroDisconnected,
                showStartButton = false,
                hasDeviceError = false,
                deviceError = StringResources.inactive,
            )
        } else if (s != null) {
            // Reached only while connected and with a download state for this task that is neither
            // complete nor downloading.
            StopWatchState(
                formattedTime = formatDate(z.startDate),
                syncStatus = SyncStatus.Paused("Sync failed", StringResources.textPrimary, 28.0),
                picture = d.deviceImage,
                devicePicture = ImageResources.elnoroConnected,
                actionButton = "Retry",
                deviceError = StringResources.error,
                dialogMessage = "Sync failed, please retry",
                dialogActionMessage = StringResources.warning,
            )
        } else if (k.deviceConnected) {
            StopWatchState(
                formattedTime = formatDate(z.startDate),
                syncStatus = status,
                picture = d.deviceImage,
                devicePicture = ImageResources.elnoroConnected,
                deviceError = StringResources.active,
            )
        } else {
            null
        }
    }


    /**
     * Each access builds a new combine. It emits only after all five sources have emitted once,
     * then again on any change, and each emission rebuilds the buttons, status item and panel
     * state.
     */
    override val panelStateFlow: Flow<TaskDetailsState>
        get() = combine(
            taskFlow,
            detailsFlow(),
            observeStatus(),
            syncStatusFlow,
            taskStatusInspectService.observeElnoroCode(),
        ) { d, n, k, s, integer ->

            val isConnected = isReadyToStart
            // When the service reports no connection, tabs are always free; otherwise the device
            // state must show the device connected and not occupied by another task.
            val tabSwitchingIsAllowed = !isConnected || (!k.deviceOccupied && k.deviceConnected)
            // The latest active iteration drives the time label and heart rate; with none, the
            // heart-rate panel is null.
            val z = d.completions.findLatestActive()

            buildTaskPanelState(
                n,
                buildActionButtons(isConnected),
                buildDeviceStatusItem(isConnected, k),
                buildPanelState(
                    h = d,
                    z = z,
                    k = k,
                    d = buildDisconnectedContent(),
                    s = s,
                    integer = integer,
                ),
                tabSwitchingIsAllowed,
            )
        }

    override suspend fun actionButtonClicked() {
        // If taskFlow ends without a value, the click does nothing.
        val task = taskFlow.firstOrNull() ?: return

        // When disconnected, the device's set-up is asked for (panelType) and no completion is
        // created or changed.
        if (!isReadyToStart) {
            events.emit(panelType)
            return
        }

        val z = task.completions.findLatestActive()

        // An active iteration means recording is under way, so this click stops it: logging is
        // disabled and the logbook downloaded (attemptCompleteTask) until this task's download is
        // complete, then the task is completed. Otherwise the click starts a new recording.
        if (z != null) {
            // Download info that is missing, for another task, or not complete sends the click
            // into attemptCompleteTask, so several stop clicks may be needed before the task
            // completes.
            val download = taskStatusInspectService.getElnoroDeviceInfo()
            if (download == null || download.taskId != task.id || !download.complete) return attemptCompleteTask()
            // Order matters here: complete the task, clear the dialog, stop the device, pause,
            // then show the completed dialog. Without the pause, a StateFlow collector could see
            // the null and the new dialog conflated and never see the dialog cleared.
            completionUseCase.completeInProgressTask(task.id)

            callout.emit(null)

            taskStatusInspectService.stopElnoro()

            delay(800)

            callout.emit(
                SaveCompleteDialogBuilder.completedDialog(
                    successMsg = describeSavedData(z),
                ),
            )
        } else {
            // The completion is added before logging is enabled; if enabling reports failure, the
            // callback removes it again so no iteration stays active without recording.
            completionUseCase.addTaskInProgressCompletion(task)

            val loggingConfig = buildLoggingConfig(task.config)

            taskStatusInspectService.enableElnoroLogData(
                loggingConfig,
                callback = { success ->
                    if (!success) {
                        // The callback is not a suspend function, so removal runs in a new
                        // MainScope that nothing cancels.
                        MainScope().launch {
                            completionUseCase.removeCompletion(taskId)
                        }
                    }
                },
            )
        }
    }

    /**
     * The builder's default config is used, with ECG RR added only when the task's config enables
     * it.
     */
    private fun buildLoggingConfig(config: TaskExtraConfig.ElnoroStreamConfig): LoggingConfig =
        LoggingConfigBuilder().apply {
            if (config.rrEnable) withEcgRr()
        }.build()


    /**
     * Does nothing without an active iteration. If this task's download is already complete, it
     * asks for confirmation instead of downloading again.
     */
    suspend fun attemptCompleteTask() {
        val task = taskFlow.firstOrNull()
        if (task != null && task.completions.findLatestActive() != null) {
            val status = taskStatusInspectService.getElnoroDeviceInfo()
            val isComplete =
                status != null && status.taskId == task.id && status.complete
            if (isComplete) {
                callout.emit(SaveCompleteDialogBuilder.confirmDialog())
            } else {
                // Both callback branches launch in a new MainScope because emit suspends and the
                // callback is not a suspend function.
                taskStatusInspectService
                    .disableElnoroBbiLog {
                        // Both outcomes emit DownloadLogs, so the log is fetched even if disabling the
                        // BBI log fails.
                        if (it) {
                            MainScope().launch {
                                events.emit(TaskPanelAction.DownloadLogs(taskId))
                            }
                        } else {
                            MainScope().launch {
                                events.emit(TaskPanelAction.DownloadLogs(taskId))
                            }
                        }
                    }
            }
        }
    }
}
