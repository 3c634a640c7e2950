/*
 * Drives sync between a paired Garmin device and local query storage, logging each outcome as JSON
 * through garminQueryService. observeStatusThenTakeActions must be called first: it waits for the
 * service to be ready and then runs four collectors. Connection states, filtered by the sync flag,
 * pass through deviceConnectionState to takeActionOnDeviceStatus, which prepares the device and
 * emits on syncTriggerFlow so that listeningSyncTrigger calls startSyncAttempt. Load events update
 * the shared runtimeShareValueManager.syncState, retry failures and finish completed syncs.
 * syncJob, loggingInProgress and retryCount are plain mutable fields read and written from these
 * coroutines.
 */
package app.elnoro.stream

import app.util2.AppStateHolder
import app.util2.FlagProvider
import com.ralvilin.service.ShareRemoteApiService
import connectivity.ConnectivityStatusObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import logging.AppLogger
import app.model.WearableConnectionState
import app.model.GarminEventType
import app.model.LoadEvent
import app.model.OneshotSyncEventLog
import app.model.OneshotSyncResult
import app.model.SyncResultLog
import app.model.SyncStatus
import app.completion2.GarminTaskUseCase

class ShareGarminSyncService (
    val garminTaskUseCase: GarminTaskUseCase,
    private val garminQueryService: ShareGarminQueryService,
    private val remoteApiService: ShareRemoteApiService,
    private val connectivityStatusObserver: ConnectivityStatusObserver,
    private val garminService: GarminService,
    private val runtimeShareValueManager: AppStateHolder,
    private val appStatusGetter: FlagProvider,
    private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Non-null while a startSyncWithPreprocess run is active; takeActionOnDeviceStatus starts no
     * second run until the job clears it.
     */
    private var syncJob: Job? = null
    /**
     * Set by checkAndSetLogging while a logging spec is applied, so a Pending event without prior
     * progress does not reset the sync state.
     */
    private var loggingInProgress: Boolean = false
    /**
     * Replay of 1, so a late collector still receives the most recent connection state.
     */
    private val deviceConnectionState = MutableSharedFlow<WearableConnectionState>(1)
    private val syncTriggerFlow = MutableSharedFlow<Boolean>(1)
    /**
     * Consecutive DidFail events since the last give-up or Pending; drives the retry limit.
     */
    private var retryCount = 0

    /**
     * Same as calling the primary constructor with its default Main scope and IO dispatcher.
     */
    constructor(
        garminTaskUseCase: GarminTaskUseCase,
        garminQueryService: ShareGarminQueryService,
        remoteApiService: ShareRemoteApiService,
        connectivityStatusObserver: ConnectivityStatusObserver,
        garminService: GarminService,
        runtimeShareValueManager: AppStateHolder,
        appStatusGetter: FlagProvider,
    ) : this(
        garminTaskUseCase,
        garminQueryService,
        remoteApiService,
        connectivityStatusObserver,
        garminService,
        runtimeShareValueManager,
        appStatusGetter,
        CoroutineScope(Dispatchers.Main),
        Dispatchers.IO,
    )

    suspend fun stopQueryService() {
        garminQueryService.deleteLegacyData()
    }

    suspend fun startQueryService() {
        garminQueryService.startQuery(true)
    }

    private suspend fun sendSyncRequest(
        status: Boolean,
        progress: Boolean = false
    ) {
        // The flags from appStatusGetter are captured at send time, so each log records the app
        // status when the load event arrived.
        val syncLog =
            SyncResultLog(status, appStatusGetter.createFlags(), progress)

        // encodeDefaults makes fields left at their default values appear in the JSON instead of
        // being dropped.
        val json =
            Json { encodeDefaults = true }

        val logMessage =
            json.encodeToString(SyncResultLog.serializer(), syncLog)

        garminQueryService.saveQueryString(logMessage)
    }

    private suspend fun listeningSyncTrigger() {
        syncTriggerFlow
            .onEach {
                // The state is read when the trigger arrives, not when it was emitted, so a device
                // that disconnected in between is not asked to sync.
                val connectionState = garminService.getConnectionState()
                if (connectionState == WearableConnectionState.Connected) {
                    startSyncAttempt()
                }
            }
            .collect()
    }

    /**
     * coroutineScope returns only after all four children finish, and since each collects an
     * endless flow this suspends until cancelled; the Job handed back is the one from the last
     * launch.
     */
    suspend fun observeStatusThenTakeActions(): Job = coroutineScope {
        AppLogger.logger.info("observeStatusThenTakeActions")

        // Blocks until observeReady first emits true; no collector starts before that.
        garminService.observeReady().first { it }

        launch {
            listeningSyncTrigger()
        }

        launch {
            takeActionOnDeviceStatus()
        }

        launch {
            startObserveSyncStatus()
        }

        launch {
            startObserveDeviceStatus()
        }
    }

    suspend fun oneshotSync(
        type: GarminEventType,
        userData: String? = null
    ) {
        // result is a Result<Unit>; OneshotSyncResult.fromResult turns it into the logged start
        // outcome.
        val result = runCatching {
            // A false from startSyncAttempt is turned into a failure, so isSuccess is false both
            // when no sync was started and when startSync throws.
            if (!startSyncAttempt()) throw Exception("sync not started")
        }

        val syncEvent =
            OneshotSyncEventLog(
                isSuccess = result.isSuccess,
                syncStartResult = OneshotSyncResult.fromResult(result),
                eventType = type,
                applicationState = userData,
            )

        val jsonStr =
            Json { encodeDefaults = true }.encodeToString(OneshotSyncEventLog.serializer(), syncEvent)

        garminQueryService.saveQueryString(jsonStr)
    }

    suspend fun runRemoteApiSync() {
        remoteApiService.uploadDataIfNetworkConnected()
    }

    // retries forever; the result of each attempt is ignored
    suspend fun scheduleSyncAttempt() {
        // Only cancellation of the calling coroutine ends the loop; the first attempt comes after
        // the 30 s delay, not immediately.
        while (true) {
            delay(RETRY_DELAY_MS)
            startSyncAttempt()
        }
    }

    private suspend fun startObserveDeviceStatus() {
        // combine re-runs the block whenever either flow emits, using the latest value of the
        // other. A false or null flag forwards nothing, so a device is only reported while sync is
        // enabled.
        combine(
            garminTaskUseCase.observeSyncFlag(),
            garminService.observeConnectionState()
        ) { isEnabled, connectionState ->
            if (isEnabled == true) {
                deviceConnectionState.emit(connectionState)
            }
        }
            .collect()
    }

    private suspend fun startObserveSyncStatus() {
        AppLogger.logger.info("startObserveSyncStatus")

        // scan emits its seed first, so the first pair is (null, null) and reaches the null branch
        // below.
        garminService.observeLoadEvents()
            // pair every event with the one received before it
            .scan(Pair<LoadEvent?, LoadEvent?>(null, null)) { pair, event -> Pair(pair.second, event) }
            .onEach { (previousLoadEvent, syncEvent) ->
                AppLogger.logger.debug("syncEvent in syncService:$syncEvent")

                when (syncEvent) {
                    is LoadEvent.DidReceiveProgress -> {
                        // the loading is progressing, simply set global status Syncing
                        runtimeShareValueManager.syncState.value = SyncStatus.Syncing
                    }

                    is LoadEvent.Pending -> {
                        // Set before the progress check so both branches start from SyncComplete.
                        runtimeShareValueManager.syncState.value = SyncStatus.SyncComplete

                        // Example: DidReceiveProgress then Pending counts as a real sync;
                        // Completed then Pending, or a Pending as the first event, does not.
                        if (previousLoadEvent is LoadEvent.DidReceiveProgress) {
                            sendSyncRequest(true)
                            actionsOnSyncComplete()
                        } else {
                            AppLogger.logger.info("did not receive any progress between $previousLoadEvent and DidComplete, set invalid sync condition")
                            // While checkAndSetLogging is applying a spec, a Pending without data
                            // is expected and the state is left alone.
                            if (loggingInProgress.not()) {

                                garminTaskUseCase.setSyncState(
                                    true,
                                    false
                                )

                                runtimeShareValueManager.syncState.value = null
                            }
                        }
                        // Any Pending ends a failure streak, whether or not data arrived.
                        retryCount = 0
                    }

                    is LoadEvent.DidFail -> {
                        // A failure after progress also stores its time; a failure before any data
                        // is logged with progress set to true instead.
                        if (previousLoadEvent is LoadEvent.DidReceiveProgress) {
                            sendSyncRequest(false)
                            garminTaskUseCase.saveLastSyncFailTime(Clock.System.now())

                        } else {
                            // the failure happened before receiving any data
                            sendSyncRequest(false, true)
                            AppLogger.logger.info("did not receive any progress between $previousLoadEvent and DidFail")
                        }

                        // give up after too many failed retries, otherwise try again shortly
                        if (retryCount > 5) {
                            // Counting from 0, failures one to six raise retryCount to 6 and each
                            // retries after 1 s; the seventh consecutive failure sees 6 > 5,
                            // resets the counter and gives up.
                            retryCount = 0
                            garminTaskUseCase.setSyncState(true)
                            runtimeShareValueManager.syncState.value = null
                        } else {
                            retryCount++
                            delay(1000L)
                            // This retry runs inside onEach, so no further load event is processed
                            // until the 1 s delay and the attempt finish.
                            startSyncAttempt()
                        }
                    }

                    is LoadEvent.Completed -> {
                        runtimeShareValueManager.syncState.value = SyncStatus.Syncing

                        // Only a true value is reset to null; false stays as it is.
                        if (garminService.syncRequested == true) {
                            garminService.syncRequested = null
                        }
                    }

                    // Reached only by the scan seed.
                    null -> Unit

                }

            }
            .collect()
    }

    // no need to fire flag if it's syncing
    suspend fun startSyncAttempt(): Boolean {

        // Syncing or Querying means a load is already under way, so startSync is skipped and false
        // is returned without touching the device.
        val value =  runtimeShareValueManager.syncState.value

        val sure =
            if (value == SyncStatus.Syncing || value == SyncStatus.Querying) {
                false
            } else {
                garminService.startSync()
            }

        AppLogger.logger.info("startSyncAttempt: $sure")
        return sure
    }

    private fun startSyncWithPreprocess(remoteDB: Boolean) {
        // Launched on mainScope, so it outlives the caller; the work itself runs on ioDispatcher.
        syncJob = mainScope.launch {
            withContext(ioDispatcher) {
                // Runs before the trigger, so firmware, identifier and battery are cached before
                // each sync.
                updateDeviceInfoInLocalCache()
                if (remoteDB) {
                    checkAndSetLogging()
                }
                clearLoggingFlag()
                // Emitting the trigger hands off to listeningSyncTrigger, which checks the
                // connection again before syncing.
                syncTriggerFlow.emit(true)
                // Called from inside syncJob itself: it cancels this job and clears the field, so
                // it must stay the last step or later work would be cancelled.
                cancelSyncJob()
            }
        }
    }

    private suspend fun takeActionOnDeviceStatus() {
        deviceConnectionState
            // pair every state with the one received before it
            .scan(Pair<WearableConnectionState?, WearableConnectionState?>(null, null)) { pair, state -> Pair(pair.second, state) }
            .onEach { (old, changed) ->

                AppLogger.logger.info("Garmin device connection change from $old to $changed")

                // Without a registered device every state change is only logged.
                if (garminService.hasRegisteredDevice()) {

                    when (changed) {
                        WearableConnectionState.Connected -> {

                            // true when a sync, query or logging setup is in progress; any of them
                            // blocks a new start.
                            val isNotInVarietyOfProcess = listOf(
                                SyncStatus.Syncing,
                                SyncStatus.Querying,
                                SyncStatus.SettingLogConfig,
                                SyncStatus.SettingComplete
                            ).contains(runtimeShareValueManager.syncState.value)

                            if (syncJob == null && !isNotInVarietyOfProcess
                            ) {
                                // Example: Disconnected to Connected, or the first state after
                                // start (old is null), passes true and reapplies the logging spec;
                                // a repeated Connected passes false and skips it.
                                val preferedByBackend = old != WearableConnectionState.Connected
                                startSyncWithPreprocess(preferedByBackend)
                            }

                        }

                        WearableConnectionState.Disconnected -> {
                            // Clearing the state here lets the next Connected start a fresh run
                            // even if a sync was interrupted.
                            loggingInProgress = false
                            runtimeShareValueManager.syncState.value = null
                        }

                        else -> Unit
                    }
                }
            }
            .collect()
    }

    private suspend fun updateDeviceInfoInLocalCache() {
        updateLatestBatteryInfo()

        // Firmware and identifier errors are logged and swallowed, so a failed read never stops
        // the sync that follows.
        runCatching {
            AppLogger.logger.info("Saving device firmware version & identifier to preference")

            val infoValue = garminService.getDeviceInfo()
            garminTaskUseCase.setSyncVersion(infoValue.firmwareVersion)
            garminTaskUseCase.setDeviceIdentifier(infoValue.identifier)

        }.onFailure { e ->
            AppLogger.logger.error(
                "enter error during saving device firmware version & identifier to preference: ${e.message}",
                e
            )
        }
    }

    private suspend fun updateLatestBatteryInfo() {
        AppLogger.logger.info("Saving device battery to Preference")

        try {
            val levelValue = garminService.getBatteryLevel()
            // The battery level is stored with setPendingTask; read and store errors are logged
            // only.
            garminTaskUseCase.setPendingTask(levelValue)
        } catch (e: Exception) {
            AppLogger.logger.error(
                "Encounter error during saving device battery to Preference: ${e.message}",
                e
            )
        }
    }

    private suspend fun actionsOnSyncComplete() {

        garminTaskUseCase.setSyncState(false)

        garminTaskUseCase.recordInstant(
            Clock.System.now()
        )

        // sendSyncRequest suspends before this runs, so another coroutine such as
        // checkAndSetLogging may have moved the state away from SyncComplete.
        val value = runtimeShareValueManager.syncState.value

        // a new logging setup or sync is already running
        if (value == SyncStatus.SettingLogConfig || value == SyncStatus.Syncing) {
            return
        }

        // Query and upload run only after the sync state and completion time have been recorded.
        garminQueryService.startQuery()

        remoteApiService.uploadDataIfNetworkConnected()
    }

    private fun clearLoggingFlag() {
        if (loggingInProgress) loggingInProgress = false
    }

    /**
     * Clears the field even when the job was already cancelled, which reopens
     * takeActionOnDeviceStatus to start a new run.
     */
    private fun cancelSyncJob() {
        syncJob?.let {
            if (!it.isCancelled)
                it.cancel()
        }
        syncJob = null
    }

    suspend fun checkAndSetLogging() {
        AppLogger.logger.info("Syncing log setting between logging spec, garmin SDK, and query service...")

        // SettingLogConfig blocks new starts in takeActionOnDeviceStatus and is checked by
        // actionsOnSyncComplete.
        runtimeShareValueManager.syncState.value = SyncStatus.SettingLogConfig

        // Waits until the SDK reports logging is ready; there is no timeout.
        garminService.observeLoggingState().first { it }

        val loggingSpec = garminTaskUseCase.getTaskSpec()
        //  here we use loggingInProgress to signal the complete event should be ignored
        loggingInProgress = true
        // The status is saved only when applyLoggingSpec returns a non-null result.
        garminService.applyLoggingSpec(loggingSpec)?.let { result ->
            garminQueryService.saveLoggingStatus(result)
        }
        loggingInProgress = false

        // SettingComplete still blocks takeActionOnDeviceStatus until a load event or a disconnect
        // changes the state.
        runtimeShareValueManager.syncState.value = SyncStatus.SettingComplete

        AppLogger.logger.info("set logging config  complete")
    }

    suspend fun checkDeviceStatusThenStartSyncProcess() {

        if (!garminService.checkDeviceAvailable()) return

        // Bypasses the sync-flag filter in startObserveDeviceStatus, so the current state reaches
        // takeActionOnDeviceStatus even when sync is disabled.
        deviceConnectionState.emit(garminService.getConnectionState())
    }

    companion object {
        const val RETRY_DELAY_MS = 30_000L
    }
    init {
        // Runs on every construction, before any collector is started.
        garminTaskUseCase.setSyncState(false)
    }
}
