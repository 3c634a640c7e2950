/*
 * Reports, for a given task, whether its device is busy with another in-progress task and whether
 * that device is connected. It also passes Elnoro logging commands and download state through to
 * ElnoroService. In-progress task lists from TaskUseCase feed two lazily created shared flows, and
 * each is combined with a service's connection state in createTaskStatus. Enabling logging runs in
 * a fixed order: delete the stored log data, then enable logging only if the delete succeeded.
 * Duration flows turn each marker time from ShareGarminStreamDataService.state into a sum of
 * recorded chunk durations from GarminRealtimeDataRepository.
 */
package app.elnoro.stream

import apimodel.LoggingConfig
import database.TaskType
import app.device.state.DeviceState as DeviceOperationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import app.model.WearableConnectionState
import app.model.DeviceDisplayInfo
import app.model.DeviceState
import app.model.ElnoroDownloadDataState
import app.model.ProjectTask
import repository.GarminRealtimeDataRepository
import kotlinx.datetime.Instant
import app.completion2.TaskUseCase
import app.completion2.findLatestActive

class TaskStatusInspectService (
    private val garminService: GarminService,
    private val taskUseCase: TaskUseCase,
    private val garminRealtimeDataRepository : GarminRealtimeDataRepository,
    private val elnoroService: ElnoroService
){
    /**
     * Both flows are assigned only by the ensure functions, so reading one before its ensure call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var inProgressGarminStreamAccTaskFlow : Flow<List<ProjectTask>>
    lateinit var inProgressElnoroStreamDataTaskFlow : Flow<List<ProjectTask>>

    private fun ensureGarminStreamAccTaskFlow() {
        if (!::inProgressGarminStreamAccTaskFlow.isInitialized) {
            // The isInitialized check makes every observer share one upstream subscription. Lazily
            // starts that upstream with the first subscriber, and it then keeps running in a
            // MainScope that nothing here cancels. With replay = 1, a late collector receives the
            // latest list at once.
            inProgressGarminStreamAccTaskFlow = taskUseCase.observeInProgressTasks (
                TaskType.GarminStreamData
            ).shareIn(
                MainScope(),
                SharingStarted.Lazily,
                replay = 1
            )
        }
    }

    private fun ensureElnoroStreamDataTaskFlow() {
        // Same lazy, shared setup as the Garmin flow, built once per service instance.
        if (!::inProgressElnoroStreamDataTaskFlow.isInitialized) {
            // combine joins the latest list of each type, so an emission holds the tasks of
            // both types.
            inProgressElnoroStreamDataTaskFlow = combine(
                taskUseCase.observeInProgressTasks (TaskType.ElnoroStreamData),
                taskUseCase.observeInProgressTasks (TaskType.ElnoroLogData),
            ) { streamTasks, logTasks -> streamTasks + logTasks }.shareIn(
                MainScope(),
                SharingStarted.Lazily,
                replay = 1
            )
        }
    }



    fun observeStreamAccTaskState(taskId: String): Flow<DeviceState> {
        ensureGarminStreamAccTaskFlow()
        // combine emits only after both the task list and the connection state have produced a
        // value, and again whenever either one changes.
        return combine(inProgressGarminStreamAccTaskFlow, garminService.observeConnectionState()) { tasks, connectionState ->
            createTaskStatus(taskId, tasks, connectionState)
        }
    }



    fun observeElnoroStreamDataTaskState(taskId: String): Flow<DeviceState> {
        ensureElnoroStreamDataTaskFlow()
        // The tasks checked here include ElnoroLogData tasks as well as ElnoroStreamData tasks, so
        // either kind can mark the device as occupied.
        return combine(inProgressElnoroStreamDataTaskFlow, elnoroService.observeConnectionState()) { tasks, connectionState ->
            createTaskStatus(taskId, tasks, connectionState)
        }
    }

    fun stopElnoro() {
        elnoroService.stop()
    }

    suspend fun disableElnoroBbiLog(callback: (Boolean) -> Unit) {
        // The error argument is dropped, so the caller learns only whether the disable call
        // succeeded.
        elnoroService.disableBbiLog(DisableBbiLogCallback(callback)::invokeDisableCallback)
    }

    private class DisableBbiLogCallback(val callback: (Boolean) -> Unit) {
        fun invokeDisableCallback(success: Boolean, error: DeviceOperationException?) {
            callback.invoke(success)
        }
    }

    suspend fun enableElnoroLogData(config: LoggingConfig, callback: (Boolean) -> Unit) {
        elnoroService.deleteLogData(DeleteDataResultCallbackRef(config, callback)::invokeDeleteCallback)
    }

    /**
     * This class is inner because it calls handleDeleteDataResult on the enclosing service.
     */
    private inner class DeleteDataResultCallbackRef(val config: LoggingConfig, val callback: (Boolean) -> Unit) {
        fun invokeDeleteCallback(success: Boolean, error: DeviceOperationException?) {
            handleDeleteDataResult(config, callback, success, error)
        }
    }

    private class EnableBbiLogCallback(val callback: (Boolean) -> Unit) {
        fun invokeEnableBbiCallback(success: Boolean, error: DeviceOperationException?) {
            callback.invoke(success)
        }
    }

    // Once the stored data is deleted, logging is started with the given config.
    private fun handleDeleteDataResult(config: LoggingConfig, callback: (Boolean) -> Unit, success: Boolean, error: DeviceOperationException?) {
        if (success) {

            // The enable call is started in a new MainScope coroutine because this callback is not
            // itself a suspend function. On this path the caller's callback receives the enable
            // result, not the delete result.
            MainScope().launch {
                elnoroService.enableLogData(config = config, EnableBbiLogCallback(callback)::invokeEnableBbiCallback)
            }


        } else {
            // A failed delete reports false to the caller.
            callback.invoke(false)
        }
    }
    fun getElnoroDeviceInfo(): ElnoroDownloadDataState? {
        return elnoroService.getDownloadDataState()
    }

    fun observeElnoroDevice(): Flow<ElnoroDownloadDataState?> {
        return elnoroService.observeDownloadDataState()
    }

    fun getGarminTask(): DeviceDisplayInfo? {
        // Returns null whenever no Garmin device is connected, without asking the service for
        // display info.
        return if (isGarminConnected()) garminService.getDeviceDisplayInfo() else null
    }

    // Sums the durations of the data chunks that ended before the marker time (all chunks when there is no marker).
    private suspend fun getRealtimeDataDurationForInProgressCompletion(
        taskId: String,
        markerTime: Instant?
    ): ChunkTimeInfo {
        val markerTimeMillis: Long? = markerTime?.toEpochMilliseconds()
        val datas = garminRealtimeDataRepository.getDurationListOfCompletion(taskId)
                .filter { markerTimeMillis == null || it.startTime + it.duration < markerTimeMillis }
        val sum = datas.sumOf { it.duration }
        // The id stored in the result is the completion recording now, which can differ from the
        // taskId whose chunks were summed.
        val lastId = collectingCompletionId()
        return ChunkTimeInfo(lastId, sum, markerTime)
    }

    private fun createTaskStatus(taskId: String, tasks: List<ProjectTask>, connectionState: WearableConnectionState) : DeviceState {
        return DeviceState(
            deviceOccupied = tasks.any {it.id != taskId},
            deviceConnected = (connectionState == WearableConnectionState.Connected)
        )
    }

    fun isGarminConnected(): Boolean {
        // Connection is judged only by whether the service reports a connected device.
        return garminService.getConnectedDevice() != null
    }

    fun isElnoroConnected(): Boolean {
        return elnoroService.isConnected()
    }

    fun observeElnoroCode(): Flow<Int?> {
        return elnoroService.observeCode()
    }

    fun observeRealtimeDataDurationByCompletion(completionId: String): Flow<ChunkTimeInfo> {
       return DurationByCompletionFlow(
           ShareGarminStreamDataService.state,
           completionId
       )
    }

    /**
     * This flow is cold. Each collect subscribes to source again and runs one repository query for
     * every marker it receives.
     */
    private inner class DurationByCompletionFlow(private val source: Flow<Instant?>, private val taskId: String) :
        Flow<ChunkTimeInfo>{
        override suspend fun collect(collector: FlowCollector<ChunkTimeInfo>) {
            source.collect(DurationEmitter(collector))
        }

        private inner class DurationEmitter(private val collector: FlowCollector<ChunkTimeInfo>):
            FlowCollector<Instant?> {
            override suspend fun emit(value: Instant?) {
                // A null marker sums every chunk of the completion.
                collector.emit(getRealtimeDataDurationForInProgressCompletion(taskId, value))
            }
        }

    }

    fun observeRealtimeDataDuration(): Flow<ChunkTimeInfo> {
        return ObserveRealtimeDurationFlow(
            ShareGarminStreamDataService.state,
            taskStatusInspectService = this
        )
    }

    // The Garmin recording running now: the active completion of the stream service's session.
    private fun collectingCompletionId(): String? =
        ShareGarminStreamDataService.session?.completions?.findLatestActive()?.id

    /** Like DurationByCompletionFlow, for whichever completion is recording at each marker time. */
    private class ObserveRealtimeDurationFlow(
        private val source: Flow<Instant?>,
        private val taskStatusInspectService: TaskStatusInspectService,
    ) : Flow<ChunkTimeInfo> {
        override suspend fun collect(collector: FlowCollector<ChunkTimeInfo>) {
            source.collect { markerTime ->
                val completionId = taskStatusInspectService.collectingCompletionId() ?: return@collect
                // Each marker is summed against the completion active at that moment, so the
                // emitted values can move from one completion to another.
                collector.emit(taskStatusInspectService.getRealtimeDataDurationForInProgressCompletion(completionId, markerTime))
            }
        }
    }

}
