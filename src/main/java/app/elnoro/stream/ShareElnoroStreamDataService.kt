/*
 * Routes a paired wearable's sensor samples into per-sensor StreamDataHandler buffers for a single
 * stream task at a time. startTask stores the task in shared companion state, builds a handler for
 * each enabled sensor, and starts watching connection status. Connected events launch a job that
 * subscribes the configured streams; Disconnected events pause and flush. Subscription callbacks
 * record each stream's success in subscribedStreams, which decides whether incoming samples reach
 * a handler and when Started or Error is emitted. stopTask unsubscribes, flushes, clears the task
 * and cancels both jobs, so startTask must be called again before streaming can resume.
 */
package app.elnoro.stream

import apimodel.StreamDataType
import app.model.WearableConnectionState
import app.error.ElnoroException
import logging.AppLogger
import app.model.PairedElnoroDevice
import app.model.SensorSample
import app.model.SensorType
import app.model.Task
import app.model.StreamSession
import app.model.StreamTask
import app.model.TaskExtraConfig
import repository.StreamDataRepository
import kotlinx.datetime.Instant
import app.util2.Preferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareElnoroStreamDataService(
    private val preference: Preferences,
    internal val elnoroService: ElnoroService,
    private val streamDataRepository: StreamDataRepository
) {
    /**
     * MainScope runs on the main dispatcher, so every map update made inside this class's
     * scope.launch blocks happens on one thread.
     */
    private val scope = MainScope()

    private var flowJob: Job? = null
    /**
     * Besides holding the subscription coroutine, a non-null streamJob marks streaming as enabled:
     * subscribeResultHandler ignores callbacks while it is null.
     */
    private var streamJob: Job? = null
    /**
     * One counter is shared by all stream types and is reset only when every tracked stream has
     * reported success. For example, one failure on ECG and two on Acc use up all three retries,
     * so the next failure of any stream emits Error.
     */
    internal var retryCount = 0

    /**
     * Holds only the stream types the current task enabled. Each starts as false and becomes true
     * once its subscription succeeds. Sample methods drop samples for a type that is absent or
     * false.
     */
    internal val subscribedStreams = mutableMapOf<StreamDataType, Boolean>()
    internal val streamHandlers = mutableMapOf<SensorType, StreamDataHandler>()

    /**
     * With no replay, an emit made while nothing is collecting returns at once and the state is
     * not kept for later collectors.
     */
    internal val streamState = MutableSharedFlow<StreamState>()

    private fun cancelStreamJob() {
        streamJob?.takeIf { it.isActive }?.cancel()
        // Clearing the reference is what lets enableDataStream launch a fresh subscription job on
        // the next Connected event.
        streamJob = null
    }

    fun startTask(task: StreamTask) {
        // currentTask lives in the companion object, so a task already running on any instance
        // blocks this call, and it is then ignored. Handlers are configured before observation
        // starts, so the first Connected event finds them in place.
        if (currentTask == null && task.isEnabled()) {
            currentTask = task
            configureStreamHandlers(task)
            observeDeviceStatus()
        }
    }

    fun isObservingDevice(): Boolean = flowJob != null

    fun observeStreamState(): Flow<StreamState> = streamState

    /**
     * Forwards a BBI sample only after the HR stream has been confirmed. The check and the add
     * both run inside the main-scope coroutine.
     */
    fun handleStreamRequest(sample: SensorSample.BbiSample) {
        scope.launch {
            if (subscribedStreams[StreamDataType.HR] == true) {
                streamHandlers[SensorType.MOVESENESE_STREAM_BBI]?.apply {
                    addSample(sample)
                }
            }
        }
    }

    fun startStreams(samples: List<SensorSample.AccSample>) {
        scope.launch {
            // The subscription flag is checked for each sample, not once per batch, before the
            // sample goes to the accelerometer handler.
            samples.forEach { sample ->
                if (subscribedStreams[StreamDataType.Acc] == true) {
                    streamHandlers[SensorType.MOVESENESE_STREAM_ACC]?.apply {
                        addSample(sample)
                    }
                }
            }
        }
    }

    /**
     * Despite its name, this is the ECG sample callback passed to subscribeEcg. It adds the sample
     * only when ECG is confirmed.
     */
    fun handleStreamStop(sample: SensorSample.EcgSample) {
        scope.launch {
            if (subscribedStreams[StreamDataType.ECG] == true) {
                streamHandlers[SensorType.MOVESENESE_STREAM_ECG]?.apply {
                    addSample(sample)
                }
            }
        }
    }

    /**
     * The ECGRR subscription callback; it routes RRI samples to the RRI handler.
     */
    fun handleStreamEvent(sample: SensorSample.RriSample) {
        scope.launch {
            if (subscribedStreams[StreamDataType.ECGRR] == true) {
                streamHandlers[SensorType.MOVESENESE_STREAM_RRI]?.apply {
                    addSample(sample)
                }
            }
        }
    }

    /**
     * The gyroscope batch callback; it handles samples one at a time, the same way startStreams
     * does.
     */
    fun processDataBatch(samples: List<SensorSample.GyroSample>) {
        scope.launch {
            samples.forEach { sample ->
                if (subscribedStreams[StreamDataType.Gyroscope] == true) {
                    streamHandlers[SensorType.MOVESENESE_STREAM_GYRO]?.apply {
                        addSample(sample)
                    }
                }
            }
        }
    }

    /**
     * The magnetometer batch callback; it follows the same per-sample gating as the other batch
     * methods.
     */
    fun processFilterBatch(samples: List<SensorSample.MagnetoSample>) {
        scope.launch {
            samples.forEach { sample ->
                if (subscribedStreams[StreamDataType.Magnetometer] == true) {
                    streamHandlers[SensorType.MOVESENESE_STREAM_MAGNETO]?.apply {
                        addSample(sample)
                    }
                }
            }
        }
    }

    /** Stores the samples for the current device in chunks of 1000. */
    suspend fun saveSamples(session: StreamSession, samples: List<SensorSample>) {
        // The device is read once before chunking. If it is null, the chunks are still iterated
        // but nothing is inserted. For example, 2500 samples become inserts of 1000, 1000 and 500.
        val elnoroDevice: PairedElnoroDevice? = preference.elnoroDevice
        samples.chunked(1000).forEach { chunk ->
            if (elnoroDevice != null) {
                streamDataRepository.insertStreamDataToDb("Elnoro", elnoroDevice.serial, session, chunk)
            }
        }
    }

    /**
     * Streams are subscribed one after another in a fixed order. retryWithAttempts repeats only
     * calls that throw; failures reported through subscribeResultHandler are retried by
     * retrySubscribeStream instead. If one call throws on all attempts, the later streams are not
     * subscribed, and the exception reaches enableDataStream.
     */
    internal suspend fun subscribeConfiguredStreams(config: TaskExtraConfig.ElnoroStreamConfig) {
        if (config.rrEnable) {
            retryWithAttempts {
                elnoroService.subscribeEcgRr(::subscribeResultHandler, ::handleStreamEvent)
            }
        }

        if (config.accEnable) {
            retryWithAttempts {
                elnoroService.subscribeAcc(config.accHz, ::subscribeResultHandler, ::startStreams)
            }
        }

        if (config.gyroscopeEnable) {
            retryWithAttempts {
                elnoroService.subscribeGyro(config.gyroscopeHz, ::subscribeResultHandler, ::processDataBatch)
            }
        }

        if (config.magnetometerEnable) {
            retryWithAttempts {
                elnoroService.subscribeMagneto(config.magnetometerHz, ::subscribeResultHandler, ::processFilterBatch)
            }
        }

        if (config.imuEnable) {
            retryWithAttempts {
                elnoroService.subscribeImu(config.imuHz, ::subscribeResultHandler, ::processEventBatch)
            }
        }

        if (config.ecgEnable) {
            retryWithAttempts {
                elnoroService.subscribeEcg(config.ecgHz, ::subscribeResultHandler, ::handleStreamStop)
            }
        }
    }

    internal fun subscribeResultHandler(streamType: StreamDataType, success: Boolean) {
        // Callbacks arriving after pauseStream or stopTask has cleared streamJob are dropped
        // entirely.
        if (streamJob != null) {
            if (success) {
                scope.launch {
                    // Only types the current task tracks are updated; an unexpected type is never
                    // added to the map.
                    if (subscribedStreams.contains(streamType)) {
                        subscribedStreams[streamType] = true
                    }

                    // all() on an empty map is true, so with no tracked streams any success emits
                    // Started. Once every entry is true, each further success emits Started again
                    // and resets retryCount.
                    subscribedStreams.all { it.value == true }.takeIf { it }?.let {
                        streamState.emit(StreamState.Started)
                        retryCount = 0
                    }
                }
            } else {
                val maxRetryCount = 3
                scope.launch {
                    if (subscribedStreams.contains(streamType)) {
                        subscribedStreams[streamType] = false
                    }

                    // The retry happens before the increment. Counts 0, 1 and 2 each trigger a
                    // retry, and at 3 Error is emitted instead.
                    if (retryCount < maxRetryCount) {
                        retrySubscribeStream(streamType)
                        retryCount++
                    } else {
                        streamState.emit(StreamState.Error)
                    }
                }
            }
        }
    }

    /**
     * Re-issues the subscription for one type, reusing the task's rates and the same callbacks, so
     * the outcome comes back through subscribeResultHandler. It does nothing when there is no
     * current task or the type is not listed.
     */
    internal suspend fun retrySubscribeStream(type: StreamDataType) {
        AppLogger.debug("retrySubscribeStreamData: $type")
        currentTask?.let { task ->
            when (type) {
                StreamDataType.Acc -> {
                    elnoroService.subscribeAcc(
                        task.config.accHz,
                        ::subscribeResultHandler,
                        ::startStreams
                    )
                }

                StreamDataType.HR -> {
                    elnoroService.subscribeHr(
                        ::subscribeResultHandler,
                        ::handleStreamRequest
                    )
                }

                StreamDataType.Gyroscope -> {
                    elnoroService.subscribeGyro(
                        task.config.gyroscopeHz,
                        ::subscribeResultHandler,
                        ::processDataBatch
                    )
                }

                StreamDataType.Magnetometer -> {
                    elnoroService.subscribeMagneto(
                        task.config.magnetometerHz,
                        ::subscribeResultHandler,
                        ::processFilterBatch
                    )
                }

                StreamDataType.ECGRR -> {
                    elnoroService.subscribeEcgRr(
                        ::subscribeResultHandler,
                        ::handleStreamEvent
                    )
                }

                StreamDataType.IMU -> {
                    elnoroService.subscribeImu(
                        task.config.imuHz,
                        ::subscribeResultHandler,
                        ::processEventBatch
                    )
                }

                StreamDataType.ECG -> {
                    elnoroService.subscribeEcg(
                        task.config.ecgHz,
                        ::subscribeResultHandler,
                        ::handleStreamStop
                    )
                }

                else -> {}
            }
        }
    }

    /** Runs [block] up to [attempts] times, rethrowing the last failure. */
    private suspend fun retryWithAttempts(
        attempts: Int = 3,
        block: suspend () -> Unit
    ) {
        // it is the zero-based attempt index. With 3 attempts, exceptions at indexes 0 and 1 are
        // swallowed and the one at index 2 is rethrown; the first success returns from the whole
        // function.
        repeat(attempts) {
            try {
                block()
                return
            } catch (e: Exception) {
                if (it == attempts - 1) throw e
            }
        }
    }

    /**
     * Paused is emitted before flushing, and the flush runs on the IO dispatcher. Cancelling the
     * job last means the next Connected event subscribes again; subscribedStreams flags are left
     * as they were.
     */
    internal suspend fun pauseStream() {
        streamState.emit(StreamState.Paused)
        withContext(Dispatchers.IO) {
            streamHandlers.values.forEach { it.flushCurrentDataBuffer() }
        }
        timestampFlow.value = null
        cancelStreamJob()
    }

    private suspend fun stopStreaming() {
        try {
            // A ElnoroException from unsubscribing is only printed, so buffered handler data is
            // still flushed.
            elnoroService.unsubscribeAll()
        } catch (e: ElnoroException) {
            e.printStackTrace()
        }
        // Flushing comes after unsubscribing, so no handler is still being fed while its buffer is
        // written out.
        withContext(Dispatchers.IO) {
            streamHandlers.values.forEach { it.flushCurrentDataBuffer() }
        }
    }

    /**
     * Streams are unsubscribed and flushed before the jobs and task are cleared. flowJob is
     * cancelled last, after which Connected events no longer restart streaming.
     */
    suspend fun stopTask() {
        stopStreaming()
        cancelStreamJob()
        currentTask = null
        timestampFlow.value = null
        flowJob?.takeIf { it.isActive }?.cancel()
        flowJob = null
    }

    fun enableDataStream() {
        currentTask?.let { task ->
            if (streamJob == null) {
                AppLogger.debug("enableDataStream: ${task.config}")
                streamJob = scope.launch {
                    try {
                        subscribeConfiguredStreams(task.config)
                    } catch (e: Exception) {
                        // Cancellation from pauseStream or stopTask is rethrown so the coroutine
                        // ends normally instead of emitting Error.
                        if (e is CancellationException) throw e
                        e.printStackTrace()
                        // Clearing the job lets a later Connected event try subscribing again from
                        // the start.
                        streamJob = null
                        streamState.emit(StreamState.Error)
                    }
                }
            }
        }
    }

    private fun configureStreamHandlers(task: StreamTask) {
        val elnoroDevice: PairedElnoroDevice? = preference.elnoroDevice
        // Without a paired device nothing is configured, and subscribedStreams keeps its previous
        // contents. streamHandlers is never cleared, only overwritten per sensor type.
        elnoroDevice?.let { device ->
            subscribedStreams.clear() // Clear previous state
            val isStopWatchTask = task is Task.StopWatchElnoroStreamData

            if (task.config.accEnable) {
                subscribedStreams[StreamDataType.Acc] = false
                streamHandlers[SensorType.MOVESENESE_STREAM_ACC] = StreamDataHandler(
                    currentStreamTask = task,
                    deviceModel = "Elnoro",
                    deviceSerial = device.serial,
                    streamDataRepository = streamDataRepository
                )
            }

            // The RRI handler uses a buffer of 90, and upload is enabled only when the task is a
            // Task.StopWatchElnoroStreamData.
            if (task.config.rrEnable) {
                subscribedStreams[StreamDataType.ECGRR] = false
                streamHandlers[SensorType.MOVESENESE_STREAM_RRI] = StreamDataHandler(
                    currentStreamTask = task,
                    deviceModel = "Elnoro",
                    deviceSerial = device.serial,
                    streamDataRepository = streamDataRepository,
                    bufferSize = 90,
                    uploadEnabled = isStopWatchTask
                )
            }

            if (task.config.gyroscopeEnable) {
                subscribedStreams[StreamDataType.Gyroscope] = false
                streamHandlers[SensorType.MOVESENESE_STREAM_GYRO] = StreamDataHandler(
                    currentStreamTask = task,
                    deviceModel = "Elnoro",
                    deviceSerial = device.serial,
                    streamDataRepository = streamDataRepository
                )
            }

            if (task.config.magnetometerEnable) {
                subscribedStreams[StreamDataType.Magnetometer] = false
                streamHandlers[SensorType.MOVESENESE_STREAM_MAGNETO] = StreamDataHandler(
                    currentStreamTask = task,
                    deviceModel = "Elnoro",
                    deviceSerial = device.serial,
                    streamDataRepository = streamDataRepository
                )
            }

            if (task.config.imuEnable) {
                subscribedStreams[StreamDataType.IMU] = false
                streamHandlers[SensorType.MOVESENESE_STREAM_IMU] = StreamDataHandler(
                    currentStreamTask = task,
                    deviceModel = "Elnoro",
                    deviceSerial = device.serial,
                    streamDataRepository = streamDataRepository
                )
            }

            // The ECG handler is given a buffer size of 500; the other handlers use the
            // constructor default.
            if (task.config.ecgEnable) {
                subscribedStreams[StreamDataType.ECG] = false
                streamHandlers[SensorType.MOVESENESE_STREAM_ECG] = StreamDataHandler(
                    currentStreamTask = task,
                    deviceModel = "Elnoro",
                    deviceSerial = device.serial,
                    streamDataRepository = streamDataRepository,
                    bufferSize = 500
                )
            }
        }
    }

    /**
     * The IMU batch callback, passed from both the initial subscription and the retry path.
     */
    fun processEventBatch(samples: List<SensorSample.ImuSample>) {
        scope.launch {
            samples.forEach { sample ->
                if (subscribedStreams[StreamDataType.IMU] == true) {
                    streamHandlers[SensorType.MOVESENESE_STREAM_IMU]?.apply {
                        addSample(sample)
                    }
                }
            }
        }
    }

    /**
     * Only the first call starts collection, in the main scope. Connected enables streaming,
     * Disconnected pauses it, and any other state is ignored.
     */
    fun observeDeviceStatus() {
        if (flowJob == null) {
            flowJob = elnoroService.observeDeviceStatus().onEach { deviceState ->
                when (deviceState) {
                    WearableConnectionState.Connected -> {
                        enableDataStream()
                    }

                    WearableConnectionState.Disconnected -> {
                        pauseStream()
                    }

                    else -> {}
                }
            }.launchIn(scope)
        }
    }

    companion object {
        /**
         * These are shared by every instance of the class. timestampFlow is reset to null on pause
         * and stop but is not set to a value anywhere in this class.
         */
        var currentTask: StreamTask? = null
        var timestampFlow: MutableStateFlow<Instant?> = MutableStateFlow(null)
    }
}
