/*
 * Uploads locally stored Garmin log data, sensor stream chunks, Garmin query events, task
 * completions and participant status to the remote API, and reports progress through
 * AppStateHolder. uploadDataIfNetworkConnected is the entry point. When online, it emits on
 * uploadTrigger, whose collector on MainScope runs one data pass: Garmin records, then stream
 * records, then task completions. It then sends query events and participant status itself. The
 * uploading and cancelling flags are shared by every path; cancelling is a cooperative stop flag
 * that the loops check between chunks and records. A record is marked uploaded after its request
 * succeeds, while an ApiError is logged or retried and leaves the record pending for a later pass.
 */
package com.ralvilin.service

import app.util2.AppConfig
import app.util2.AppStateHolder
import app.util2.Preferences
import connectivity.ConnectivityStatusObserver
import connectivity.isNetworkConnected
import app.tasks2.LocalGarminQueryEvent
import app.tasks2.LocalStreamDataChunk
import app.dto.RemoteGarminQueryEvent
import app.dto.RemoteGarminQueryEventData
import app.dto.RemoteStreamData
import app.dto.RemoteStreamRecordV3
import logging.AppLogger
import app.model.GarminTaskSpec
import app.model.LogDataType
import app.model.RawGarminLogData
import app.model.SensorType
import app.model.StreamDataChunk
import app.model.SyncStatus
import app.model.directoryName
import app.model.stopwatchName
import network.error.ApiError
import network.HttpClientDefaults
import network.error.LogForwarder
import network.error.PomeloKtorHttpClient
import repository.CompletionRepository
import repository.StreamDataRepository
import app.requestconfig.GarminDataChunkSubmitConfig
import app.requestconfig.GarminQueryEventListSubmitConfig
import app.requestconfig.StreamRecordSubmitConfigV3
import app.completion2.GarminLogDataUseCase
import app.completion2.GarminTaskUseCase
import app.completion2.UploadParticipantStatusUseCase
import app.completion2.UploadTaskCompletionUseCase

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

class ShareRemoteApiService(
    private val preference: Preferences,
    private val garminTaskUseCase: GarminTaskUseCase,
    private val completionRepository: CompletionRepository,
    private val garminLogDataUseCase: GarminLogDataUseCase,
    private val streamDataRepository: StreamDataRepository,
    private val connectivityStatusObserver: ConnectivityStatusObserver,
    private val runtimeShareValueManager: AppStateHolder,
) {

    /**
     * Read once, on first use, and passed to every buildTask call below.
     */
    private val userId by lazy { garminTaskUseCase.getTaskId() }
    /**
     * One client serves every request here and both use cases below, so clearAuth on it affects
     * all of them.
     */
    private val httpClient = PomeloKtorHttpClient(
        preference,
        HttpClientDefaults.create(),
        LogForwarder()
    )

    private val taskUploader = UploadParticipantStatusUseCase(
        connectivityStatusObserver,
        httpClient,
        preference,
        garminTaskUseCase,
    )

    /**
     * The upload collector and completion-triggered uploads run in this scope; the heavy loops
     * switch to Dispatchers.Default themselves.
     */
    private val uploadScope = MainScope()
    /**
     * Built on first use. The callback it receives starts a full upload on uploadScope whenever
     * the use case invokes it.
     */
    private val taskCompletionUseCase: UploadTaskCompletionUseCase by lazy {
        UploadTaskCompletionUseCase(
            connectivityStatusObserver,
            httpClient,
            completionRepository,
            { uploadScope.launch { uploadDataIfNetworkConnected() } }
        )
    }
    /**
     * True only while the collector is running a pass; it decides whether a new request or
     * cancelRequests must raise cancelling.
     */
    private var uploading = false
    /**
     * Once set, the running pass stops at its next check and skips its remaining steps. The flag
     * is cleared only when that pass ends.
     */
    private var cancelling = false

    // Each emission runs one pass of Garmin/stream data and task completion uploads.
    private val uploadTrigger = MutableSharedFlow<Unit>()

    init {
        // onEach handles emissions one after another, so passes never overlap; an emission sent
        // during a pass waits until the running pass returns.
        uploadTrigger.onEach {
            uploading = true
            uploadAllGarminData()
            uploadTaskCompletions()
            uploading = false
            // Clearing cancelling here lets the next pass run in full, so a stop request affects
            // only the pass that was running when it was made.
            cancelling = false

            runtimeShareValueManager.uploadStatus.value = DataUploadStatus.NotUploading
            // A sync state moved to Uploading or QueryComplete is cleared once the pass ends; any
            // other state is kept.
            if (runtimeShareValueManager.syncState.value
                in listOf(SyncStatus.Uploading, SyncStatus.QueryComplete)
            ) {
                runtimeShareValueManager.syncState.value = null
            }
            // Raised to true only if it was false; a null value is left alone.
            if (runtimeShareValueManager.flagState.value == false) {
                runtimeShareValueManager.flagState.emit(true)
            }
        }
            .launchIn(uploadScope)
    }

    /**
     * No coroutine or in-flight request is cancelled here: the running pass stops at its next
     * cancelling check. Auth is cleared even when nothing is uploading.
     */
    fun cancelRequests() {
        if (uploading) {
            cancelling = true
            runtimeShareValueManager.uploadStatus.value = DataUploadStatus.Cancelling
        }
        httpClient.clearAuth()
    }

    /** Drops the client's cached tokens, so the next request signs in with the stored ones. */
    fun reset() {
        httpClient.clearAuth()
    }

    private suspend fun submitGarminQueryEvents(
        timezone: String,
        garminDeviceType: String,
        events: List<LocalGarminQueryEvent>
    ) {
        // For example, a device type of "fenix" is sent as "garmin_fenix".
        val mobileDeviceTypeName = "garmin_$garminDeviceType"
        val mobileDeviceType = AppConfig.getDeviceInfo().getType()
        val mobileDeviceVersion = AppConfig.getSdkVersion()
        // Both query times are multiplied by 1000, so 1,700,000,000 becomes 1,700,000,000,000. The
        // verify flag picks the "verification" or "initial" label.
        val queryEventDataList: List<RemoteGarminQueryEventData> = events.map {
            RemoteGarminQueryEventData(
                it.query_start_time * 1000,
                it.query_end_time * 1000,
                if (it.is_varify_query) {
                    "verification"
                } else {
                    "initial"
                },
                it.data_json
            )
        }

        val body =
            RemoteGarminQueryEvent(
                timezone,
                mobileDeviceTypeName,
                mobileDeviceType,
                mobileDeviceVersion,
                queryEventDataList
            )
        // On success, every event in this group is marked uploaded. An ApiError is only logged and
        // the events stay unmarked; other exceptions propagate.
        try {
            httpClient.request(Unit::class, GarminQueryEventListSubmitConfig(body))
            garminLogDataUseCase.markQueryEventsUploaded(events.map { it.id })
        } catch (e: ApiError) {
            AppLogger.logger.error("Upload Garmin Query Event Error ${e.description}", e)
        }
    }

    /**
     * Parses data_json with the parser that matches the chunk's sensor type and wraps the entries
     * with the chunk's task and timezone metadata.
     */
    fun LocalStreamDataChunk.toElnoroRecord(): RemoteStreamRecordV3 {
        val list: List<RemoteStreamData>
        var sampleRate: Int? = null
        // list is a val assigned in each branch, so this when must cover every SensorType; a new
        // type will not compile until it gets a branch here.
        when (type) {
            SensorType.MOVESENESE_STREAM_ACC,
            SensorType.MOVESENESE_LOG_ACC,
            -> {
                list = StreamDataChunk.StreamAcc(data_json).entries
            }

            SensorType.MOVESENESE_STREAM_BBI -> {
                list = StreamDataChunk.StreamBBI(data_json).entries
            }

            SensorType.MOVESENESE_STREAM_RRI,
            SensorType.MOVESENESE_LOG_RRI,
            -> {
                list = StreamDataChunk.StreamElnoroRRI(data_json).entries
            }

            SensorType.MOVESENESE_STREAM_IMU,
            SensorType.MOVESENESE_LOG_IMU,
            -> {
                list = StreamDataChunk.StreamImu(data_json).entries
            }

            SensorType.MOVESENESE_STREAM_GYRO,
            SensorType.MOVESENESE_LOG_GYRO,
            -> {
                list = StreamDataChunk.StreamGyro(data_json).entries
            }

            SensorType.MOVESENESE_STREAM_MAGNETO,
            SensorType.MOVESENESE_LOG_MAGNETO,
            -> {
                list = StreamDataChunk.StreamMagneto(data_json).entries
            }

            SensorType.MOVESENESE_STREAM_ECG,
            SensorType.MOVESENESE_LOG_ECG,
            -> {
                val ecg = StreamDataChunk.StreamEcg(data_json)
                // The sample rate comes from the first ECG block; every other type leaves it null.
                sampleRate = ecg.data.data[0].sampleRate
                list = ecg.entries
            }

            SensorType.GARMIN_STREAM_ACC,
            -> {
                list = StreamDataChunk.StreamAcc(data_json).entries
            }
        }
        // A null create_date falls back to the current time. The stored offset is narrowed to Int.
        return RemoteStreamRecordV3(
            createTime = create_date ?: Clock.System.now().toEpochMilliseconds(),
            taskId = task_id,
            taskType = type.stopwatchName(),
            timezone = create_timezone.id,
            timeOffsetToUTCInMs = create_timezone_offset.toInt(),
            dataType = type.directoryName(),
            completionId = task_complition_id,
            data = list,
            sampleRate = sampleRate
        )
    }

    /**
     * The emit hands the data pass to the collector on uploadScope; query events and participant
     * status are then sent from this coroutine.
     */
    private suspend fun uploadAllData() {
        uploadTrigger.emit(Unit)
        uploadGarminQueryEvents()
        uploadTasks()
    }

    private suspend fun uploadAllGarminData() {
        val originPendingGarminDataSize: Int
        val notUploadedGarminLoggedDataIdList = garminLogDataUseCase.fetchNotUploadedDataIdList()
        val notUploadedStreamDataIdList = streamDataRepository.fetchNotUploadedDataIdList()
        // With nothing pending, the pass returns before touching syncState or uploadStatus.
        if (notUploadedGarminLoggedDataIdList.isEmpty() && notUploadedStreamDataIdList.isEmpty()) return

        if (runtimeShareValueManager.syncState.value == SyncStatus.QueryComplete)
            runtimeShareValueManager.syncState.value = SyncStatus.Uploading

        // The status carries the id sets captured at the start of this pass.
        runtimeShareValueManager.uploadStatus.value =
            DataUploadStatus.Uploading(notUploadedGarminLoggedDataIdList.toSet(), notUploadedStreamDataIdList)
        // Each kind is skipped once a stop is requested, so a cancel during Garmin upload also
        // skips the stream records.
        if (notUploadedGarminLoggedDataIdList.isNotEmpty() && !cancelling)
            uploadGarminRecords(notUploadedGarminLoggedDataIdList)
        if (notUploadedStreamDataIdList.isNotEmpty() && !cancelling)
            uploadStreamRecords(notUploadedStreamDataIdList)
        // This counts the ids pending when the pass began. The two counts read below reflect what
        // is left after the uploads.
        originPendingGarminDataSize = notUploadedGarminLoggedDataIdList.size + notUploadedStreamDataIdList.size
        val garminDataSize = garminLogDataUseCase.unUploadedCompletionCount()
        val elnoroDataSize = streamDataRepository.getNotUploadedDataSize()

        val serverSleepResult = garminDataSize + elnoroDataSize == 0L
        // The last upload time (epoch seconds, as the upload widget's expiry reads it) moves only
        // when this pass started with pending data and nothing is left afterwards. An empty pass
        // or a partial upload leaves it unchanged.
        if (originPendingGarminDataSize > 0 && serverSleepResult) {
            preference.setLastUploadTime(Clock.System.now().epochSeconds)
        }
    }

    /**
     * coroutineScope waits for the launched child, so this returns only after uploadAllData has
     * finished.
     */
    suspend fun uploadDataIfNetworkConnected() = coroutineScope {
        if (connectivityStatusObserver.isNetworkConnected()) {
            // A running pass is asked to stop, so the new emission can start soon afterwards with
            // cancelling cleared.
            if (uploading) {
                cancelling = true
                runtimeShareValueManager.uploadStatus.value = DataUploadStatus.Cancelling
            }
            launch {
                uploadAllData()
            }
        } else {
            // Offline, no upload runs; flagState is raised only if it is currently false.
            runtimeShareValueManager.flagState.value?.let {
                if (!it) {
                    runtimeShareValueManager.flagState.emit(true)
                }
            }
        }
    }

    @Throws(ApiError::class, CancellationException::class)
    private suspend fun uploadGarminData(
        dataList: List<RawGarminLogData>
    ) {
        // Gyroscope data is collected here but not uploaded.
        val compressData: MutableList<RawGarminLogData> = mutableListOf()
        val enhancedData: MutableList<RawGarminLogData> = mutableListOf()
        val intervalDataList: MutableList<RawGarminLogData> = mutableListOf()
        // EnhancedBBI, BBI and Acc records are sent one per request. Gyroscope records are set
        // aside. Every other type is sent in one batched request.
        dataList.forEach {
            when (it.type) {
                LogDataType.EnhancedBBI,
                LogDataType.BBI,
                LogDataType.Acc,
                -> enhancedData.add(it)

                LogDataType.Gyroscope -> compressData.add(it)
                else -> intervalDataList.add(it)
            }
        }
        val uploadByEachCount = uploadGarminDataV3ByEach(enhancedData)
        val intervalDataCount = uploadGarminDataInOneRecordV3(intervalDataList)
        val garminDataCount = uploadByEachCount + intervalDataCount
        // An existing count grows by the number uploaded here (5 stored plus 3 + 2 uploaded gives
        // 10). With no stored count, it is initialised from getPendingDataCount instead.
        if (preference.pendingGarminDataCount != null)
            preference.pendingGarminDataCount?.let {
                preference.pendingGarminDataCount = it + garminDataCount
            }
        else {
            val garminPendingDataCount = garminLogDataUseCase.getPendingDataCount()
            preference.pendingGarminDataCount = garminPendingDataCount
        }

        garminLogDataUseCase.updateDeviceInfo()
    }

    @Throws(ApiError::class, CancellationException::class)
    private suspend fun uploadGarminDataInOneRecordV3(dataList: List<RawGarminLogData>): Int {
        // Records whose buildTask returns null are dropped and not sent.
        val remoteDataList = dataList.mapNotNull {
            it.buildTask(userId)
        }
        // A stop request returns 0 before anything is sent or marked.
        if (cancelling) return 0
        try {
            if (remoteDataList.isNotEmpty()) {
                httpClient.request(Unit::class, GarminDataChunkSubmitConfig(remoteDataList))
            }
        } catch (e: ApiError) {
            // If the batch request fails, the whole original list is retried one record at a time,
            // and that count is returned.
            return uploadGarminDataV3ByEach(dataList)
        }
        try {
            // Ids come from dataList, so records dropped by buildTask are marked too. With 20
            // records and 2 null builds, 18 are sent, 20 are marked and 18 is returned.
            garminLogDataUseCase.markAllUploaded(dataList.map { it.id })
        } catch (e: ApiError) {
            return uploadGarminDataV3ByEach(dataList)
        }
        return remoteDataList.size
    }

    private suspend fun uploadGarminDataV3ByEach(
        dataList: List<RawGarminLogData>,
    ): Int {
        var uploadedCount = 0
        // Sampling is requested only for EnhancedBBI records, and only when the spec exists and is
        // enabled; a missing spec counts as disabled.
        val enhancedSampleConfig =
            garminTaskUseCase.getTaskSpec().getSpecFor(GarminTaskSpec.Types.EnhancedBBI)
        val sampleEnabled = enhancedSampleConfig?.enabled
        dataList.mapNotNull {
            it.id to it.buildTask(
                userId,
                it.type == LogDataType.EnhancedBBI && sampleEnabled == true,
            )
        }
            .forEach {
                // A stop request returns the number uploaded so far; the remaining records stay
                // pending.
                if (cancelling) return uploadedCount
                try {
                    httpClient.request(Unit::class, GarminDataChunkSubmitConfig(listOf(it.second)))
                    garminLogDataUseCase.markUploaded(it.first)
                    uploadedCount++
                } catch (e: ApiError) {
                    AppLogger.logger.error("uploadGarminDataV3ByEach failed ${e.description}", e)
                }
            }
        return uploadedCount
    }

    private suspend fun uploadGarminQueryEvents() {
        withContext(Dispatchers.Default) {
            // Ids are sent in groups of 50, so 120 ids give requests built from 50, 50 and 20. No
            // cancelling check applies here.
            val idChunks = garminLogDataUseCase.fetchUnUploadedCompletions().chunked(50)
            if (idChunks.isEmpty()) return@withContext
            idChunks.forEach { idList ->
                val queryEvents = garminLogDataUseCase.submitQueryEvents(idList)
                // Each request body carries a single timezone and device type, so the events are
                // split by that pair first.
                queryEvents.groupBy {
                    it.create_timezone.id to it.device_model
                }.forEach { (tag, events) ->
                    submitGarminQueryEvents(tag.first, tag.second, events)
                }
            }
        }
    }

    private suspend fun uploadGarminRecords(idList: List<String>) {
        withContext(Dispatchers.Default) {
            // Records are loaded and uploaded 20 at a time, and a stop request is checked before
            // each group.
            idList.chunked(20).forEach {
                if (cancelling) return@withContext
                val dataList = garminLogDataUseCase.getLogDataList(it)
                uploadGarminData(dataList)
            }
        }
    }

    private suspend fun uploadStreamDataV3ByEach(
        records: List<LocalStreamDataChunk>
    ) {
        var id = 0L
        // Every record in the group is converted before any request is sent. A stop request is
        // checked before each send.
        records.map { it.id to it.toElnoroRecord() }.forEach {
            if (cancelling) return
            id = it.first
            try {
                httpClient.request(Unit::class, StreamRecordSubmitConfigV3(listOf(it.second)))
                streamDataRepository.setDataUploaded(id)
            } catch (e: ApiError) {
                AppLogger.logger.error("submit Elnoro record failed ${e.description}", e)
            }
        }
    }


    private suspend fun uploadStreamRecords(idList: List<Long>) {
        withContext(Dispatchers.Default) {
            for (ids in idList.chunked(20)) {
                // Breaking still reaches deleteAllUploaded, so rows uploaded before the stop are
                // removed as well.
                if (cancelling) break
                val records = streamDataRepository.fetchRawLogDataListByIdList(ids)
                uploadStreamDataV3ByEach(records)
            }
            streamDataRepository.deleteAllUploaded()
        }
    }

    private suspend fun uploadTasks() {
        taskUploader.uploadParticipantStatus()
    }

    private suspend fun uploadTaskCompletions() {
        // Nothing is sent when no completions are pending or a stop has been requested.
        if (taskCompletionUseCase.getPendingCount() == 0L) {
            return
        }
        if (cancelling) return
        taskCompletionUseCase.uploadTaskCompletions()
    }

}
