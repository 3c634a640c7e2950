/*
 * A bound and started Android service keeps long-lived Garmin and Elnoro objects alive across
 * screens, with all of its coroutine work in one main-thread scope. onCreate waits for the user-id
 * store to emit once and then builds the Garmin SDK stack. The share services launch only when the
 * Garmin device-task list goes from empty to non-empty, and launchedState then turns true, which
 * releases requestSync and onViewBinded. Clients reach the instance through ServiceBinder to
 * start, stop or discard stream recordings, each tracked by a Job field and a foreground
 * notification, and to trigger uploads through the remote API service. onDestroy cancels the scope
 * after it disconnects the SDK.
 */
package com.ralvilin.android.services

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.Process
import androidx.core.app.NotificationCompat
import com.garmin.health.GarminHealthService
import com.ralvilin.android.PomeloApplication
import com.ralvilin.android.root.RootActivity
import com.ralvilin.android.utils.AndroidLocalNotificationService
import com.ralvilin.service.ShareRemoteApiService
import app.completion2.CompletionUseCase
import app.completion2.GarminLogDataUseCase
import app.completion2.GarminTaskUseCase
import app.completion2.SdkLogFileUseCase
import app.completion2.TaskUseCase
import elnoro.connection.BleScanner
import elnoro.connection.ElnoroDeviceOperation
import connectivity.ConnectivityStatusObserver
import app.garmin.GarminManager
import app.garmin.GarminPairManager
import app.garmin.GarminSdkInitializer
import app.garmin.NativePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.model.GarminEventType
import app.model.ElnoroDownloadDataState
import app.model.StreamTask
import app.model.SensorSample
import app.model.StreamSession
import app.model.Task
import repository.CompletionRepository
import repository.GarminLogDataRepository
import repository.GarminQueryEventRepository
import repository.GarminQueryLogRepository
import repository.StreamDataRepository
import repository.TaskReminderRepository
import repository.TaskRepository
import vm.AppResources
import app.elnoro.stream.GarminService
import app.elnoro.stream.ElnoroService
import app.elnoro.stream.NativeElnoroService
import app.elnoro.stream.ShareGarminQueryService
import app.elnoro.stream.ShareGarminStreamDataService
import app.elnoro.stream.ShareGarminSyncService
import app.elnoro.stream.ShareElnoroStreamDataService
import app.elnoro.stream.StreamState
import app.tasks2.LocalDatabase
import app.util2.AppStateHolder
import app.util2.FlagProvider
import app.util2.Preferences

/**
 * onStartCommand returns START_STICKY, so after the process is killed the system may recreate the
 * service without any binding. In that case onCreate runs again, while onBinded does not run until
 * a client binds.
 */
open class BackgroundService : Service() {

    /**
     * MainScope runs every launched block on the main thread unless the block switches dispatcher.
     * Its supervisor job keeps one failing child from cancelling the others. After cancel() in
     * onDestroy, later launch calls do nothing.
     */
    private val serviceScope = MainScope()

    /**
     * This store is built at construction time. settingsStore is lazy because applicationContext
     * is not usable until the service is attached.
     */
    private val pomeloStore = Preferences()

    private val settingsStore by lazy {
        AppStateHolder(applicationContext)
    }

    // backgroundJobs
    private var elnoroStreamJob: Job? = null
    /**
     * A null value means no job is tracked. The cancel helpers set these fields back to null.
     */
    private var shareLaunchJob: Job? = null
    private var garminStreamJob: Job? = null

    // binder
    inner class ServiceBinder: Binder() {
        /**
         * The returned object is the service itself, so bound clients call its public methods
         * directly. This works only for clients in the same process.
         */
        fun getService(): BackgroundService {
            return this@BackgroundService
        }
    }

    private var isBound = false
    /**
     * This runs for both the first bind (onBind) and every later bind (onRebind).
     */
    fun onBinded() {
        AppLogger.log("Background Service onBinded")
        isBound = true

        onViewBinded()
    }

    /**
     * The coroutine may stay suspended on launchedState until the scope is cancelled, because
     * launchedState turns true only once a Garmin device task is enabled. garminService is safe to
     * read after that wait: launchShareService sets launchedState only after
     * initShareGarminService has assigned both garminService and the sync service.
     */
    fun onViewBinded() {
        serviceScope.launch {
            // Clearing this flag gives collectingRestartGarminSdkCase's failure marker a fresh
            // start each time a view binds.
            if(pomeloStore.getGarminSdkRestartFailed() == true) {
                pomeloStore.setGarminSdkRestartFailed(false)
            }

            val isApiScanOnly = pomeloStore.isApiScanOnly()
            if(!isApiScanOnly) return@launch

            launchedState.first {
                it == true
            }

            if(garminService.isConnected() == false) return@launch
            shareGarminSyncService.checkDeviceStatusThenStartSyncProcess()
        }
    }

    /**
     * This counts SDK restarts. After the first kill attempt in collectingRestartGarminSdkCase,
     * every later true emission only marks the restart as failed.
     */
    var retryCount = 0

    /**
     * This is assigned first thing in onCreate. Every lazy repository below reads it, so touching
     * any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var database: LocalDatabase
    private val elnoroService: ElnoroService by lazy {
        NativeElnoroService(pomeloStore, BleScanner(this), ElnoroDeviceOperation(this))
    }
    private val garminNotifier by lazy { ConnectivityStatusObserver(this) }

    private val garminEventHolder = ShareStateCallbacks(this)
    private val garminLogDao by lazy { StreamDataRepository(database) }
    private val garminStreamDao by lazy { GarminQueryEventRepository(database) }
    private val garminDeviceTaskDao by lazy { GarminLogDataRepository(database) }
    private val garminDataSource by lazy { GarminQueryLogRepository(database) }
    private val garminSyncDao by lazy { CompletionRepository(database) }

    private val flagProvider by lazy { FlagProvider(this) }
    private val garminTaskHandler by lazy {
        GarminLogDataUseCase(
            flagProvider, garminDataSource, garminDeviceTaskDao, garminStreamDao
        )
    }

    private val garminSyncRepository by lazy {
        ShareElnoroStreamDataService(pomeloStore, elnoroService, garminLogDao)
    }

    /**
     * Both are lazy, so declaring elnoroRepository before elnoroTaskDao is fine.
     */
    private val elnoroRepository by lazy { TaskUseCase(elnoroTaskDao) }
    private val elnoroTaskDao by lazy { TaskRepository(database) }
    private val garminStreamDaoAlt by lazy { TaskReminderRepository(database, Dispatchers.IO) }
    private val localNotificationService by lazy { AndroidLocalNotificationService(this) }
    private val elnoroDeviceHandler by lazy {
        CompletionUseCase(garminSyncDao, elnoroTaskDao, garminStreamDaoAlt, localNotificationService)
    }

    // 가민 클라우드 동기화
    private lateinit var garminService : GarminService
    /**
     * This is false until launchShareService has run once. Waiters use first { it }. Later update
     * { true } calls change nothing.
     */
    private val launchedState = MutableStateFlow(false)
    /**
     * This is assigned in initShareGarminBackgroundService and later reused by
     * testReInitGarminService without a new getInstance call.
     */
    private lateinit var garminSDKManager: GarminSdkInitializer
    private val garminRealtimeDataDao by lazy { GarminTaskUseCase(pomeloStore, settingsStore) }
    /**
     * This is replaced on every initShareGarminService call. garminForceQuery, deleteLegacyData
     * and garminSyncShare use it without waiting, so they need the user-id emission to have
     * happened already.
     */
    internal lateinit var shareGarminSyncService: ShareGarminSyncService
    private val garminServiceHub by lazy {
        ShareRemoteApiService(
            pomeloStore,
            garminRealtimeDataDao,
            garminSyncDao,
            garminTaskHandler,
            garminLogDao,
            garminNotifier,
            settingsStore
        )
    }

    // 가민 퍼지컬 동기화
    private val garminLogFileUploader by lazy {
        SdkLogFileUseCase(pomeloStore, settingsStore, garminEventHolder)
    }
    private lateinit var shareGarminRealtimeDataService: ShareGarminStreamDataService

    /**
     * onUnbind returns true, so later binds go through onRebind rather than here.
     */
    public override fun onBind(intent: Intent): IBinder {
        onBinded()
        return ServiceBinder()
    }

    override fun onCreate() {
        super.onCreate()
        // The cast throws ClassCastException if the manifest's application class is anything other
        // than PomeloApplication.
        val application = this.application as PomeloApplication

        // This must come before any lazy repository, ElnoroService or share service is touched.
        this.database = application.database

        // observe events
        garminNotifier.start()
        serviceScope.launch {
            // first { true } accepts whatever value comes first, null included. Init therefore
            // waits only for the store to emit once, not for a signed-in user.
            pomeloStore.getUserIdFlow().first {
                true
            }

            initShareGarminBackgroundService()
        }

        serviceScope.launch {
            // This collector lives as long as the scope. Every true emission starts a new connect
            // attempt, including repeated trues.
            pomeloStore.getElnoroAutoConnectFlow().collect {
                if(it) {
                    connectElnoroDevice()
                }
            }
        }

    }

    override fun onDestroy() {
        AppLogger.log("Background Service onDestroy")
        // garminSDKManager is set only once the user-id store has emitted; before that there is
        // nothing to disconnect.
        if (::garminSDKManager.isInitialized) {
            // Launching with NonCancellable detaches this coroutine from serviceScope's job. The
            // cancel() call just below therefore does not stop the disconnect, even though the
            // body runs on the main thread only after onDestroy returns.
            serviceScope.launch(NonCancellable) {
                garminSDKManager.disconnect()
                garminSDKManager.stopListening()
            }
        }

        // The try keeps a failing stop() from skipping scope cancellation and super.onDestroy().
        try {
            garminNotifier.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            serviceScope.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onRebind(intent: Intent) {
        super.onRebind(intent)
        onBinded()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.log("Background Service onStartCommand")

        // The intent is ignored, so a null intent from a sticky restart is harmless.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        AppLogger.log("onTaskRemoved")
        // A running Elnoro stream is left connected when the task is swiped away. The device is
        // disconnected only when idle.
        if (!garminSyncRepository.isObservingDevice()) {
            serviceScope.launch {
                elnoroService.disconnect()
            }
        }
    }

    override fun onUnbind(intent: Intent): Boolean {
        AppLogger.log("Background Service onUnbind")
        isBound = false

        // Returning true makes the system call onRebind on the next bind, which runs onBinded
        // again.
        return true
    }

    /**
     * The service returns as soon as the block is launched; the caller does not wait for the
     * re-init. The block rebuilds every Garmin share object around the same SDK manager. The 5 s
     * and 2 s pauses separate stopping GarminHealthService, rebuilding, and relaunching the share
     * services.
     */
    suspend fun testReInitGarminService() {
        serviceScope.launch {
            garminSDKManager.release()
            garminSDKManager.disconnect()
            stopService(Intent(applicationContext, GarminHealthService::class.java))

            delay(5000)
            AppLogger.log("initShareGarminService")
            initShareGarminService()

            delay(2000)
            AppLogger.log("launchShareService")
            launchShareService()
        }
    }

    /**
     * Called on logout before the service is stopped: ends the running stream jobs, drops the
     * upload client's sign-in and disconnects the Elnoro sensor.
     */
    suspend fun handleLogout() {
        AppLogger.log("Background Service handleLogout")
        // The cancel helpers only cancel the tracked jobs. Unlike the stop*Task methods, they do
        // not call stopTask on the stream services.
        cancelGarminStreamJob()
        cancelElnoroStreamJob()
        garminServiceHub.cancelRequests()
        elnoroService.disconnect()
        stopForegroundNotification()
    }

    fun resetRemoteApiService() {
        garminServiceHub.reset()
    }

    /**
     * This suspends until the upload call returns. requestSync, by contrast, returns at once and
     * waits for launchedState in the background.
     */
    suspend fun requestSyncAndWait() {
        garminServiceHub.uploadDataIfNetworkConnected()
    }

    fun requestSync() {
        serviceScope.launch {
            launchedState.first { it }

            shareGarminSyncService.startSyncAttempt()
        }
    }

    fun stopForegroundNotification() {
        // STOP_FOREGROUND_REMOVE drops the notification and the foreground state, but the service
        // keeps running.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    fun uploadSdkLogFile() {
        serviceScope.launch {
            garminLogFileUploader.uploadSdkLogFile()
        }
    }

    fun connectElnoroDevice() {
        serviceScope.launch {
            elnoroService.connect()
        }
    }

    fun disconnectElnoroDevice() {
        serviceScope.launch {
            elnoroService.disconnect()
        }
    }

    fun stopElnoroStreamDataTask() {
        serviceScope.launch {
            // Dispatchers.Main posts this block, so cancelElnoroStreamJob below runs first. The
            // state collector is therefore gone before stopTask, and final states are neither
            // logged nor written to the failure flag.
            garminSyncRepository.stopTask()
            garminServiceHub.uploadDataIfNetworkConnected()
            stopForegroundNotification()
        }

        cancelElnoroStreamJob()
    }

    fun cancelGarminStreamJob() {
        garminStreamJob?.let {
            // The field is cleared even when the job had already finished. This lets
            // startGarminStreamAccTask, which checks only for null, start again.
            if(it.isActive) {
                it.cancel()
            }
        }
        garminStreamJob = null
    }

    fun cancelElnoroStreamJob() {
        elnoroStreamJob?.let {
            if(it.isActive) {
                it.cancel()
            }
        }
        elnoroStreamJob = null
    }

    fun stopGarminStreamAccTask() {
        serviceScope.launch {
            shareGarminRealtimeDataService.stopAccStreamTask()
            garminServiceHub.uploadDataIfNetworkConnected()
            stopForegroundNotification()
        }

        cancelGarminStreamJob()
    }

    fun startElnoroStreamDataTask(task: StreamTask) {
        AppLogger.log("startElnoroStreamDataTask")

        // The repository's own streaming state is the guard against a double start, not
        // elnoroStreamJob.
        if (!garminSyncRepository.isObservingDevice()) {

            showForegroundNotification(task.inProgressLabel, task.taskType)
            elnoroStreamJob = garminSyncRepository.observeStreamState()
                .onEach {
                    AppLogger.log("StreamDataState: $it")
                    // On success the failure flag is reset to null, not false, and only if it was
                    // true. On a failed start it is set to true. Other states are only logged.
                    if (it == StreamState.StartedSuccess) {
                        val invalidSyncCondition = pomeloStore.getElnoroStreamFailed()
                        if (invalidSyncCondition == true) {
                            pomeloStore.setElnoroStreamFailed(null)
                        }
                    } else if (it == StreamState.StartFailed) {
                        pomeloStore.setElnoroStreamFailed(true)
                    }
                }
                .launchIn(serviceScope)

            garminSyncRepository.startTask(task)
        }
    }

    fun startGarminStreamAccTask(task: Task.StopWatchGarminStreamAcc) {
        // Only a null field lets a new stream start. A job that finished without
        // cancelGarminStreamJob keeps blocking new starts.
        if(garminStreamJob == null) {
            showForegroundNotification(
                task.inProgressLabel,
                task.taskType
            )

            garminStreamJob = serviceScope.launch {
                shareGarminRealtimeDataService.startStreaming(task)
            }
        }
    }

    fun discardGarminStreamAccTask(completionId: String) {
        serviceScope.launch {
            shareGarminRealtimeDataService.stopAccStreamTask()
            // This deletes every stored log row for the completion, so nothing from the discarded
            // recording is uploaded later.
            garminLogDao.deleteByCompletionId(completionId)
            stopForegroundNotification()
        }

        cancelGarminStreamJob()
    }

    private suspend fun initShareGarminBackgroundService() {
        AppLogger.log("initShareGarminBackgroundService")
        // This must run before initShareGarminService, which passes garminSDKManager into
        // GarminService.
        garminSDKManager = GarminSdkInitializer.getInstance(applicationContext)
        initShareGarminService()

        observeGarminDeviceTaskThenStartGarminSyncService()
    }

    /**
     * Each call builds fresh pairing, manager, query, sync and stream objects. The same
     * pairService and manager instances fill several GarminService parameters.
     */
    private suspend fun initShareGarminService() {
        val gPref = NativePreference(this)
        val scanner = ScannerCallback()
        val pairService = GarminPairManager(gPref, scanner)
        val manager = GarminManager(gPref)
        garminService = GarminService(
            garminSDKManager,
            pairService,
            pairService,
            manager,
            manager,
            manager, this.settingsStore, this.pomeloStore
        )

        val garminQueryService = ShareGarminQueryService(
            pomeloStore, garminRealtimeDataDao, manager, garminTaskHandler, settingsStore
        )

        // Each event gets its own coroutine, so the callback never waits on handling. Handlers of
        // successive events can interleave at their suspension points.
        garminService.observeEvents { event ->
            serviceScope.launch {
                garminQueryService.handleEvent(event)
            }

        }

        shareGarminSyncService =
            ShareGarminSyncService(
                garminRealtimeDataDao, garminQueryService, garminServiceHub,
                garminNotifier, garminService, settingsStore, flagProvider
            )

        shareGarminRealtimeDataService =
            ShareGarminStreamDataService(pomeloStore, garminService, garminLogDao)
    }

    private fun launchShareService() {
        // The guard means nothing launches before initShareGarminService has run.
        if (this::shareGarminSyncService.isInitialized) {
            // Cancelling the previous watcher keeps a single collector of the invalid-sync flow,
            // even when a device task is re-enabled.
            shareLaunchJob?.let {
                if(it.isActive) {
                    it.cancel()
                }
            }
            shareLaunchJob = serviceScope.launch {
                withContext(Dispatchers.Default) {
                    collectingRestartGarminSdkCase()
                }
            }
            // The sync service's observers (ShareSyncContinuation) wait for the SDK, then follow it.
            serviceScope.launch { ShareSyncContinuation(this@BackgroundService).invokeSuspend() }
            launchedState.update { true }
        }
    }

    private fun observeGarminDeviceTaskThenStartGarminSyncService() {
        // Here is an example. Task lists [], [a], [a,b], [], [c] map to false, true, true, false,
        // true. Scan emits (null,null), (null,false), (false,true), (true,true), (true,false),
        // (false,true). Only the two (false,true) pairs pass the check. A first value of true
        // gives (null,true), which passes as well.
        pomeloStore.getGarminDeviceTaskFlow()
            .map { it.isNotEmpty() }
            // keeps the previous and the current enabled state
            .scan(Pair<Boolean?, Boolean?>(null, null)) { pair, enabled ->
                Pair(pair.second, enabled)
            }
            .onEach {pair ->
                AppLogger.log("GarminDeviceTaskEnabledPair: $pair")
                if(pair.first == true || pair.second != true) return@onEach
                launchShareService()
            }
            .launchIn(serviceScope)
    }

    fun showForegroundNotification(title: String, content: String) {
        // Creating a channel whose id already exists does not add a second channel, so this runs
        // on every call.
        val channel = NotificationChannel(
            FOREGROUND_CHANNEL_ID,
            "Foreground Service Channel",
            NotificationManager.IMPORTANCE_HIGH
        )

        channel.setSound(null, null)
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)

        val activityIntent = Intent(this, RootActivity::class.java)
        // Tapping the notification opens RootActivity. FLAG_IMMUTABLE stops the receiver of the
        // PendingIntent from changing the intent.
        val contentIntent = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE)

        val notDelegate = NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(AppResources.ImageResources.imageLowX.drawableResId)
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .build()

        if(Build.VERSION.SDK_INT >= 29) {
            // A fixed id of 1 means each call replaces the previous foreground notification
            // instead of adding one.
            startForeground(1, notDelegate, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(1, notDelegate)
        }
    }

    private suspend fun collectingRestartGarminSdkCase() {
        // Here is an example. The first true leaves retryCount at 0, so the count becomes 1, and
        // after 1 s the processes are killed. The next true finds 1 and sets the restart-failed
        // flag, which onViewBinded clears again. The collect never ends until the watcher job is
        // cancelled.
        pomeloStore.getInvalidSyncConditionFlow().collect {
            AppLogger.log("invalidSyncCondition: $it")
            if (it == true) {
                if(retryCount >= 1){
                    pomeloStore.setGarminSdkRestartFailed(true)
                } else {
                    retryCount += 1

                    delay(1000)
                    killGhProcesses(this)
                }
            }
        }
    }

    /**
     * The upload runs only after startQueryService returns, so the freshly queried data goes out
     * in the same pass.
     */
    fun garminForceQuery() {
        serviceScope.launch {
            shareGarminSyncService.startQueryService()
            garminServiceHub.uploadDataIfNetworkConnected()
        }
    }

    /**
     * This only stops the sync service's query service; it deletes no data itself.
     */
    fun deleteLegacyData() {
        serviceScope.launch {
            shareGarminSyncService.stopQueryService()
        }
    }

    suspend fun garminSyncShare() {
        shareGarminSyncService.oneshotSync(GarminEventType.SilentPushSync, "background")
    }

    fun downloadElnoroLogData(taskId: String) {
        serviceScope.launch {
            // The logbook's samples are stored against the task's running completion; then the
            // download is complete.
            val onDownloaded: (List<SensorSample>) -> Unit = { samples ->
                serviceScope.launch {
                    val task = elnoroRepository.observeTask(taskId).first() as StreamSession
                    val device = pomeloStore.elnoroDevice
                    if (device != null && samples.isNotEmpty()) garminLogDao.insertLogDataToDb("Elnoro", device.serial, task, samples)
                    // Completion is marked even when there is no device or the sample list is
                    // empty, in which case nothing is stored.
                    pomeloStore.setElnoroDownloadDataState(ElnoroDownloadDataState(taskId, false, complete = true))
                }
            }
            // Marks the task as downloading before the download starts. The failure callback
            // resets it to false.
            pomeloStore.setElnoroDownloadDataState(ElnoroDownloadDataState(taskId, true))

            val onFailed = {
                pomeloStore.setElnoroDownloadDataState(ElnoroDownloadDataState(taskId, false))
            }
            elnoroService.downloadLogData(onDownloaded, onFailed)
        }
    }

    fun discardElnoroLogDataRecording() {
        serviceScope.launch {
            // A remote active task takes precedence, and only the remote recording is discarded.
            // Otherwise the local recording is discarded with a no-op callback.
            val hasRemoteActiveTask = pomeloStore.getRemoteActiveTask() != null
            if(hasRemoteActiveTask) {
                elnoroService.discardRemoteRecording()
                return@launch
            }

            elnoroService.discardLocalRecording { }
        }

        // This runs synchronously, before the posted discard block, as in the other stop and
        // discard methods.
        cancelElnoroStreamJob()
    }

    fun discardElnoroRecording(completionId: String) {
        serviceScope.launch {
            garminSyncRepository.stopTask()
            garminLogDao.deleteByCompletionId(completionId)
            stopForegroundNotification()
        }

        cancelElnoroStreamJob()
    }

    companion object {
        const val FOREGROUND_CHANNEL_ID = "RalvilinForegroundService"

        /**
         * runningAppProcesses lists the calling app's own processes. Every one whose name contains
         * the substring is killed, and Process.killProcess only takes effect where the app's uid
         * is allowed to kill.
         */
        fun killGhProcesses(context: Context) {
            val manager = context.getSystemService(ActivityManager::class.java)!!
            val processes = manager.runningAppProcesses

            for(process in processes) {
                val processName = process.processName

                if(processName.contains("ghProcess")) {
                    AppLogger.log("kill ghProcess")
                    Process.killProcess(process.pid)
                }
            }
        }
    }
}
