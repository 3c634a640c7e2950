/*
 * Streams accelerometer samples from a Garmin wearable into a buffering StreamDataHandler,
 * starting and pausing collection as the device connects and disconnects. startStreaming stores a
 * shared session, builds the handler and subscribes to device status. On Connected,
 * restartStreaming sets the sample rate, enables the Acc stream and starts collecting stream
 * events; on Disconnected the buffer is flushed and the start time cleared. The companion's
 * session and state are shared by all instances, so stopAccStreamTask has to run before another
 * session can start.
 */
package app.elnoro.stream

import app.device.state.DeviceState
import app.model.SensorData
import app.model.WearableConnectionState
import app.model.GarminRealTimeDataType
import app.model.SamplingRate
import app.model.SensorSample
import app.model.StreamEvent
import app.model.Task
import app.util2.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import logging.AppLogger
import repository.StreamDataRepository

class ShareGarminStreamDataService(
    private val preference: Preferences,
    private val garminService: GarminService,
    private val streamDataRepository: StreamDataRepository
) {

    private var deviceStatusJob: Job? = null
    private var streamJob: Job? = null
    private val scope = MainScope()

    /**
     * Assigned only in startStreaming, so every flush or sample path fails with
     * UninitializedPropertyAccessException if reached before that.
     */
    private lateinit var streamDataHandler: StreamDataHandler

    fun cancelStreamJob() {
        streamJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // startObserveStreamData launches a collector only while this is null, so clearing it
        // allows a later restart.
        streamJob = null
    }


    private suspend fun collectingPaused() {
        withContext(Dispatchers.Default) {
            streamDataHandler.flushCurrentDataBuffer()
        }
        // With state null again, the next received batch stamps a fresh start time.
        state.value = null
    }

    suspend fun disableAllStreaming() {
        garminService.disableStreams(GarminRealTimeDataType.values().toSet())
        withContext(Dispatchers.Default) {
            streamDataHandler.flushCurrentDataBuffer()
        }
    }

    fun setSampleRate(sampleRate: SamplingRate) {
        garminService.setSampleRate(sampleRate)
        garminService.enableStreams(setOf(GarminRealTimeDataType.Acc))
    }

    fun setNonAccStreams() {
        garminService.enableStreams(GarminRealTimeDataType.values().filterNot { it == GarminRealTimeDataType.Acc }.toSet())
    }

    private suspend fun finishAccStreaming() {
        setOf(GarminRealTimeDataType.Acc).let {
            // A DeviceState thrown while disabling is only printed, so the buffer below is still
            // flushed.
            try {
                garminService.disableStreams(it)
            } catch (e: DeviceState) {
                e.printStackTrace()
            }

        }
        withContext(Dispatchers.Default) {
            streamDataHandler.flushCurrentDataBuffer()
        }
    }

    private suspend fun observeDeviceStatusToTakeAction() {
        // The null check keeps one status subscription however often startStreaming runs;
        // stopAccStreamTask resets it.
        if (deviceStatusJob == null) {
            deviceStatusJob = garminService.observeDeviceStatus().onEach {
                AppLogger.log("realtime data service takeActionOnDeviceStatus: $it")
                when (it) {
                    WearableConnectionState.Connected -> {
                        restartStreaming()
                    }
                    WearableConnectionState.Disconnected -> {
                        collectingPaused()

                    }
                    else -> {}
                }
            }.launchIn(scope)
        }
    }


    companion object {
        /**
         * Holds the instant of the first batch since the last start or pause, or null while
         * nothing is being collected.
         */
        var state = MutableStateFlow<Instant?>(null)
        var session: Task.StopWatchGarminStreamAcc? = null
    }


    private fun observeStreamEvents(): Flow<StreamEvent> = callbackFlow {
        // Each event from the service is pushed into the flow. When the collector is cancelled,
        // awaitClose runs cleanUp, which cancels the stream job and stops device streaming.
        garminService.setStreamEventListener { trySend(it) }
        awaitClose {
            cleanUp()
        }
    }


    private suspend fun startObserveStreamData() {
        if (streamJob == null) {
            streamJob = observeStreamEvents().onEach {
                when (it) {
                    is StreamEvent.DataReceived -> {
                        // The first SensorBatch after a start or pause sets state to now; later
                        // batches leave it unchanged.
                        if (state.value == null && it.data is SensorData.SensorBatch) {
                            state.value = Clock.System.now()
                        }
                        if (it.data is SensorData.SensorBatch) {
                            val dataList = (it.data as SensorData.SensorBatch).dataSamples
                            // Each sample keeps its timestamp and has x, y and z widened to Double
                            // before it is buffered.
                            dataList.forEach { data ->
                                val accData = SensorSample.AccSample(
                                    data.timestampMs,
                                    data.x.toDouble(),
                                    data.y.toDouble(),
                                    data.z.toDouble()
                                )
                                streamDataHandler.addSample(accData)
                            }
                        }

                    }
                    else -> {}
                }
            }.launchIn(scope)
        }

    }

    suspend fun startStreaming(session: Task.StopWatchGarminStreamAcc) {
        // we check it NOT STOP streming if we stop it then reset session
        if (ShareGarminStreamDataService.session == null && session.isHidden) {
            ShareGarminStreamDataService.session = session
            // Either preference returning null throws NullPointerException here, after the session
            // has already been stored.
            val ajData = preference.getAjData()!!
            val asData = preference.getAsData()!!
            streamDataHandler = StreamDataHandler(
                session, ajData,
                asData, streamDataRepository, 3000
            )

            observeDeviceStatusToTakeAction()
        }
    }

    private suspend fun restartStreaming() {
        // This does nothing when no session is stored, for example after stopAccStreamTask.
        session?.let {
            setSampleRate(it.sampleRate)
            startObserveStreamData()
        }
    }

    suspend fun stopAccStreamTask() {
        // cleanUp first stops the collector and the device stream. The Acc stream is then disabled
        // and the buffer flushed. Shared state is reset last, so startStreaming can accept a new
        // session.
        cleanUp()
        finishAccStreaming()
        session = null
        state.value = null
        deviceStatusJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        deviceStatusJob = null
    }

    private fun cleanUp() {
        // Missing-device errors are ignored here, so cleanup finishes without throwing.
        try {
            cancelStreamJob()
            garminService.stopStreaming()
        } catch (e: DeviceState.NoPairedDevice) {

        } catch (e: DeviceState.NoRealTimeDevice) {

        }
    }


}
