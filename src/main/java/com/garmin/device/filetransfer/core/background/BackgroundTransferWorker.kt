/*
 * Runs one WorkManager background file-transfer job: it reads a tag, an optional connection ID and
 * optional notification settings from the input data, then lets a subclass end early through
 * runSyncCycle. Otherwise it checks that DeviceSyncRegistry is usable and requests a background
 * sync on each target FileTransferQueue, with one SyncStartListener collecting the start
 * callbacks. A SyncFinishWaiter is built next, and the worker waits first for a sync to start and
 * then for it to finish. Once a sync starts it may promote itself to the foreground with a
 * progress notification. The fields filled in doWork are read by every later step, so doWork must
 * set them before anything else runs, and most failures end in retry rather than failure.
 */
package com.garmin.device.filetransfer.core.background

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.garmin.health.BackgroundTransferNotification
import com.garmin.health.DeviceInfo
import com.garmin.health.DownloadStatus
import com.garmin.health.FailureException
import com.garmin.health.FileTransferQueue
import androidx.annotation.Keep
import com.garmin.health.SyncFinishWaiter
import com.garmin.health.SyncOptions
import com.garmin.health.SyncStartListener
import com.garmin.health.DeviceSyncRegistry
import kotlin.math.roundToInt
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * WorkManager [CoroutineWorker] that requests background syncs from Sync 2.0 transfer managers and
 * waits for them to finish, optionally showing a progress notification.
 */
@Keep
open class BackgroundTransferWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * The keys below are written by createInputData and read back in doWork, so the two sides must
     * keep the same strings.
     */
    companion object {
        /**
         * This is both the default and the minimum for syncStartTimeout; awaitSyncComplete rejects
         * smaller values and retries.
         */
        const val START_TIMEOUT_MS: Long = 120_000
        /**
         * This is both the default and the minimum for syncFinishTimeout, enforced in
         * buildSyncRequest.
         */
        const val FINISH_TIMEOUT_MS: Long = 15_000

        /**
         * The foreground notification and later progress updates share this ID, so each update
         * replaces the notification shown when the worker went to the foreground.
         */
        const val NOTIFICATION_ID = 7000
        const val CHANNEL_ID = "BACKGROUND_SYNC"

        private const val KEY_TAG = "key_tag"
        private const val KEY_CONNECTION_ID = "key_connection_id"
        private const val KEY_NOTIFICATION_TITLE = "key_notification_title"
        private const val KEY_NOTIFICATION_MESSAGE = "key_notification_message"
        private const val KEY_NOTIFICATION_ICON = "key_notification_icon"
        private const val KEY_NOTIFICATION_PROGRESS = "key_notification_progress"
        private const val KEY_NOTIFICATION_CHANNEL = "key_notification_channel"

        val maxWorkDuration: Long = 25_620_000L

        /**
         * Creates the WorkManager input builder for a background transfer.
         *
         * @param tag request identifier.
         * @param connectionId optional device connection ID; `null` targets all transfer managers.
         */
        @Keep
        fun createInputData(
            tag: String,
            notificationInfo: BackgroundTransferNotification? = null,
            connectionId: String? = null
        ): Data.Builder {
            // Notification keys are written only when notificationInfo is given; without them
            // doWork reads null strings, buildProgressNotification returns null and the worker
            // never goes to the foreground.
            return Data.Builder().apply {
                putString(KEY_TAG, tag)
                // When this key is omitted, doWork leaves connectionId null and syncs are
                // requested on every registered transfer manager.
                connectionId?.let { putString(KEY_CONNECTION_ID, it) }
                notificationInfo?.let { info ->
                    putString(KEY_NOTIFICATION_TITLE, info.notificationTitle)
                        .putString(KEY_NOTIFICATION_MESSAGE, info.notificationMessage)
                        .putInt(KEY_NOTIFICATION_ICON, info.notificationIcon)
                        .putString(KEY_NOTIFICATION_CHANNEL, info.notificationChannelName)
                        .putBoolean(KEY_NOTIFICATION_PROGRESS, info.notificationShowProgress)
                }
            }
        }
    }

    /**
     * Replaced from the input data in doWork; it also names the SyncStartListener and
     * SyncFinishWaiter.
     */
    private var tag = "BackgroundTransferWorker"

    var connectionId: String? = null
        private set

    var channelName: String? = null
        private set

    var notificationTitle: String? = null
        private set

    var notificationMessage: String? = null
        private set

    var notificationIcon: Int? = null
        private set

    var showProgress = false
        private set

    /** Maximum time to wait for device to start a sync. */
    var syncStartTimeout: Long = START_TIMEOUT_MS

    /** Maximum time to wait for sync to complete after it starts. */
    var syncFinishTimeout: Long = FINISH_TIMEOUT_MS

    /**
     * The service is looked up on each access, and callers use ?. so a null result just skips
     * creating the channel or posting the notification.
     */
    private val notificationManagerService: NotificationManager?
        get() = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    /**
     * Lazy, so the logger name is fixed on first use; doWork sets tag before any logging path, so
     * the name carries the tag from the input.
     */
    val logger: Logger by lazy {
        LoggerFactory.getLogger("CFT#$tag")
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // All fields are filled before runSyncCycle so that overrides can read them.
        inputData.getString(KEY_TAG)?.let { tag = it }
        connectionId = inputData.getString(KEY_CONNECTION_ID)
        notificationTitle = inputData.getString(KEY_NOTIFICATION_TITLE)
        notificationMessage = inputData.getString(KEY_NOTIFICATION_MESSAGE)
        // A missing key yields -1 rather than null.
        notificationIcon = inputData.getInt(KEY_NOTIFICATION_ICON, -1)
        channelName = inputData.getString(KEY_NOTIFICATION_CHANNEL)
        showProgress = inputData.getBoolean(KEY_NOTIFICATION_PROGRESS, false)

        // A non-null result ends the work before DeviceSyncRegistry is touched.
        runSyncCycle()?.let { return it }

        try {
            // Reading session throws when DeviceSyncRegistry is not configured, and the worker retries
            // in that case.
            DeviceSyncRegistry.getInstance().session
        } catch (e: Exception) {
            logger.warn("Unable to doWork, TransferHelper not configured")
            return ListenableWorker.Result.retry()
        }
        val syncStartListener = try {
            val listener = createSyncStartListener()
            // A null listener or one with no pending connections means there is nothing to wait
            // for, so the work counts as done rather than retried.
            if (listener == null || listener.pendingConnections.isEmpty()) {
                return ListenableWorker.Result.success()
            }
            listener
        } catch (ex: Exception) {
            logger.error("Error occurred when starting background sync", ex)
            return ListenableWorker.Result.retry()
        }
        return awaitSyncComplete(syncStartListener)
    }

    /**
     * Runs before background syncs are requested.
     *
     * @return a [ListenableWorker.Result] to finish [doWork] with it directly;
     *   `null` to continue with the background sync requests.
     */
    open suspend fun runSyncCycle(): ListenableWorker.Result? {
        // The default returns null, so doWork always continues to the sync requests.
        return null
    }

    /**
     * Waits for connected devices to start syncing and finish within configured timeouts.
     */
    private suspend fun awaitSyncComplete(syncStartListener: SyncStartListener): ListenableWorker.Result {
        val syncRequestListener = try {
            // This runs inside the try, so a value such as 60_000 (below 120_000) throws
            // IllegalArgumentException and leads to retry, not a crash.
            require(syncStartTimeout >= START_TIMEOUT_MS) {
                "syncStartTimeout: $syncStartTimeout below minimum $START_TIMEOUT_MS"
            }
            buildSyncRequest()
        } catch (ex: Exception) {
            logger.error("Error occurred when starting background syncs", ex)
            return ListenableWorker.Result.retry()
        }
        val firstSyncDevice = try {
            // Suspends until a device reports a sync start; an exception here, such as a timeout,
            // unregisters the finish waiter and always ends in retry.
            syncStartListener.await()
        } catch (startException: Exception) {
            try {
                logger.warn("No sync started within timeout. Try again later. ${startException.message}")
                syncRequestListener.unregister()
            } catch (ex: Exception) {
                logger.error("Error occurred when starting background syncs", ex)
                return ListenableWorker.Result.retry()
            }
            return ListenableWorker.Result.retry()
        }

        // A null device means the wait ended without any sync to follow, so the waiter is
        // unregistered and the work succeeds.
        firstSyncDevice ?: run {
            return try {
                syncRequestListener.unregister()
                ListenableWorker.Result.success()
            } catch (ex: Exception) {
                logger.error("Error occurred when starting background syncs", ex)
                ListenableWorker.Result.retry()
            }
        }

        try {
            // The worker goes to the foreground only when a notification could be built; on
            // failure the waiter is unregistered, and any error from unregistering is ignored so
            // the result is still retry.
            buildProgressNotification(firstSyncDevice, 0)?.let { notification ->
                logger.info("Run in foreground: $notification")
                setForegroundInfo(ForegroundInfo(NOTIFICATION_ID, notification))
            }
        } catch (ex: Exception) {
            logger.error("Error occurred when starting background syncs", ex)
            runCatching { syncRequestListener.unregister() }
            return ListenableWorker.Result.retry()
        }

        try {
            // Suspends until the waiter reports completion or throws; any exception turns into
            // retry.
            syncRequestListener.awaitCompletion()
        } catch (ex: Exception) {
            logger.error("Error occurred when starting background syncs", ex)
            return ListenableWorker.Result.retry()
        }
        return ListenableWorker.Result.success()
    }

    private suspend fun setForegroundInfo(foregroundInfo: ForegroundInfo) {
        setForeground(foregroundInfo)
    }

    /**
     * Creates a [SyncStartListener] and registers Health SDK background-download callbacks for
     * each target device. Returns `null` when there are no devices to wait on.
     */
    @Throws(Exception::class)
    private fun createSyncStartListener(): SyncStartListener? {
        // The property is copied to a local val so the null check below smart-casts.
        val connectionId = connectionId
        val targetManagers: Collection<FileTransferQueue> =
            if (connectionId == null) {
                DeviceSyncRegistry.getInstance().getTransferManagers()
            } else {
                // An unknown connection ID returns null, which doWork treats as success.
                DeviceSyncRegistry.getInstance().getTransferManager(connectionId)?.let { listOf(it) }
                    ?: return null
            }

        if (targetManagers.isEmpty()) {
            logger.debug("requestSyncStart skipped: no Sync 2.0 managers found")
            return null
        }

        val syncStartListener = SyncStartListener(
            connectionFilter = connectionId,
            tag = tag,
            timeoutMillis = syncStartTimeout
        )
        // Holds the display names of devices that actually got a request; a manager for which
        // neither branch applies is skipped and not added.
        val requestedIds = hashSetOf<String>()

        targetManagers.forEach { transferFileManager ->
            val syncOptions = createDeviceSyncHandle(transferFileManager.device)
            // The listener is created before any request so callbacks that arrive early still
            // reach it.
            val transferStartListener = { status: DownloadStatus, failure: FailureException? ->
                syncStartListener.requestSync(transferFileManager.device, status, failure)
            }
            when {
                // Non-null options from createDeviceSyncHandle take priority; because the default
                // never returns null, the canRequestSync branch is reached only when an override
                // returns null.
                syncOptions != null -> {
                    transferFileManager.fileTransferHandlerRef.requestBackgroundSync(
                        syncOptions,
                        transferStartListener
                    )
                    requestedIds.add(transferFileManager.device.displayName)
                }
                transferFileManager.canRequestSync(null, tag) -> {
                    transferFileManager.fileTransferHandlerRef.requestBackgroundSync(
                        SyncOptions.create(), transferStartListener
                    )
                    requestedIds.add(transferFileManager.device.displayName)
                }
            }
        }

        // Added after every request has been made, so the listener knows the full set of devices
        // to wait on.
        syncStartListener.addConnectionIds(requestedIds)

        return syncStartListener
    }

    /**
     * Returns the sync options used when requesting a background sync. Override to adjust.
     */
    open fun createDeviceSyncHandle(device: DeviceInfo): SyncOptions? {
        return SyncOptions()
    }

    /**
     * Returns the notification while the transfer is actively syncing in the background.
     * Override in a subclass to customize presentation.
     */
    open fun buildProgressNotification(device: DeviceInfo, progress: Int): Notification? {
        // Each ?: return null makes the whole function return null when that setting is missing,
        // with nothing built.
        return NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(notificationTitle ?: return null)
            .setTicker(notificationTitle ?: return null)
            .setContentText(String.format(notificationMessage ?: return null, device.modelName))
            .setSmallIcon(notificationIcon ?: return null)
            .setOngoing(true)
            .apply {
                if (showProgress) {
                    // The bar's maximum is 100, so progress is a percentage and is shown as
                    // determinate.
                    setProgress(100, progress, false)
                }
            }
            .let {
                // The channel is created when each notification is built; a null channelName
                // returns null, and no notification is built.
                notificationManagerService?.createNotificationChannel(NotificationChannel(CHANNEL_ID, channelName ?: return null, NotificationManager.IMPORTANCE_LOW))
                it.build()
            }

    }

    private fun buildSyncRequest(): SyncFinishWaiter {
        // The exception raised here propagates into the try in awaitSyncComplete, which turns it
        // into retry.
        require(syncFinishTimeout >= FINISH_TIMEOUT_MS) {
            "syncFinishTimeout: $syncFinishTimeout below minimum $FINISH_TIMEOUT_MS"
        }
        return SyncFinishWaiter(
            connectionId = connectionId,
            tag = tag,
            onProgress = { batchProgress ->
                if (showProgress) {
                    // The percent is rounded with roundToInt, so 42.5 becomes 43.
                    buildProgressNotification(batchProgress.device, batchProgress.percent.roundToInt())?.let {
                        // Posting under NOTIFICATION_ID updates the foreground notification in
                        // place.
                        notificationManagerService?.notify(
                            NOTIFICATION_ID,
                            it
                        )
                    }
                }
            },
            syncFinishTimeout = syncFinishTimeout
        )
    }

}
