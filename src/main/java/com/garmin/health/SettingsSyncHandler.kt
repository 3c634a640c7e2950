/*
 * Drives one background sync of settings files for one device and reports its start, progress and
 * outcome to an optional listener. start() acts only once per instance: it arms a timeout,
 * subscribes to batch transfer events, then asks the device's connected sync manager for a
 * download, or calls the handshake callback when none is connected. Events for other unit ids are
 * dropped; a finished event, a final timeout or a failure with no retry left ends the sync through
 * finishSync. finishSync stops the timer, unsubscribes and completes the deferred that startAwait
 * waits on. The timer, retry count and rejection flag are shared across threads under lock.
 */
package com.garmin.health

import kotlinx.coroutines.CompletableDeferred
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * fitTypes become the download types, maxRetries counts extra attempts after the first, and
 * timeoutMs is how long each attempt waits for a STARTED event.
 */
internal class SettingsSyncHandler @JvmOverloads constructor(
    private val device: DeviceInfo,
    private val listener: SettingsSyncListener?,
    private val fitTypes: Collection<String>? = setOf(FIRST_FIT_TYPE, SECOND_FIT_TYPE),
    private val maxRetries: Int = 1,
    private val timeoutMs: Long = DEFAULT_TIMEOUT_MS
) {
    private val logger = org.slf4j.LoggerFactory.getLogger(DeviceSetupManager.formatTag("SettingsSyncHandler", device.displayName))

    /**
     * Only one timer is kept, and scheduling a new one cancels the old, so at most one timeout is
     * pending.
     */
    private var timer: Timer? = null

    /**
     * Only ever incremented, never reset, so one instance makes at most maxRetries retries in
     * total across timeouts and failures.
     */
    private var retryCount: Int = 0

    private val lock = Any()

    // Set when the sync request was rejected; guarded by lock
    private var wasRejected = false

    // Replaced by the helper passed to start()
    private var transferHelper: ItemResolver = DeviceSyncRegistry.getInstance()

    /**
     * Makes start() run its setup once; later calls only log a warning.
     */
    private val started = AtomicBoolean(false)

    private val statusListener = object : BatchTransferListener {
        // Progress is forwarded only when the event's unit id matches this device.
        override fun onStateChanged(progress: BatchProgress) {
            val progressDeviceValue = progress.device.unitId
            val myDeviceUnitId = device.unitId

            if (progressDeviceValue != myDeviceUnitId) {
                return
            }

            reportProgress(progress.percent)
        }

        override fun onError(status: BatchTransferEventDetails) {
            handleStatus(status)
        }
    }

    /**
     * Completed by finishSync with the success flag and the error, if any; complete() keeps the
     * first value, so a later finishSync cannot change the result.
     */
    private val completion = CompletableDeferred<Pair<Boolean, Exception?>>()

    fun start(transferHelper: ItemResolver, handshakeCompleteFunc: (String) -> Unit) {
        if (started.compareAndSet(false, true)) {
            this.transferHelper = transferHelper

            // The timeout is armed before the request, so an attempt that never reports STARTED
            // still ends or retries.
            scheduleTimeout()
            registerStatusListener()

            val transfer = findReadyTransfer()
            if (transfer != null) {
                requestSync(transfer)
            } else {
                // No request is sent here, but the timer stays armed, so onTimeout will later
                // retry or finish the sync.
                handshakeCompleteFunc(device.displayName)
            }
        } else {
            logger.warn("start() has already been called. New instance needed for an app requested retry")
        }
    }

    suspend fun startAwait(
        transferHelper: ItemResolver,
        handshakeCompleteFunc: (String) -> Unit
    ): Pair<Boolean, Exception?> {
        start(transferHelper, handshakeCompleteFunc)
        return completion.await()
    }

    /**
     * Only cancels the timer and unsubscribes; it does not complete the result that startAwait
     * waits on.
     */
    fun stop() {
        cancelTimer()
        unregisterStatusListener()
    }

    private fun handleStatus(status: BatchTransferEventDetails) {
        if (status.deviceInfo.unitId != device.unitId) {
            // ignore status updates from other devices
            return
        }

        // SUCCESS and NO_ITEMS finish with success. A retryable, network-unavailable or
        // resource-unavailable failure also finishes with success=true but carries the failure.
        // Any other failure tries a retry first and finishes with success=false only when none is
        // possible. A finished event without extra counts as success.
        if (status.eventType.isFinished) {
            val eventStatus = status.extra
            when {
                status.eventType == DownloadStatus.SUCCESS -> finishSync(true, null)
                status.eventType == DownloadStatus.NO_ITEMS -> finishSync(true, null)
                eventStatus != null -> when {
                    eventStatus.failure.isRetryable() ||
                    eventStatus.failure == FailureReason.NETWORK_UNAVAILABLE ||
                    eventStatus.failure == FailureReason.RESOURCE_UNAVAILABLE -> finishSync(true, eventStatus)
                    else -> if (!retryIfPossible()) {
                        finishSync(false, eventStatus)
                    }
                }
                else -> finishSync(true, null)
            }
        } else if (status.eventType == DownloadStatus.STARTED) {
            // STARTED only cancels the timeout, so from here the sync ends only on a finished
            // event.
            onSyncStarted()
        }
    }

    private fun onUserSyncStartResult(status: BatchTransferEventDetails) {
        when {
            // A rejection does not end the sync; it is remembered, so a later final timeout
            // reports success=true along with the TimeoutException.
            status.eventType == DownloadStatus.REJECTED -> synchronized(lock) {
                wasRejected = true
            }
            status.eventType == DownloadStatus.NO_ITEMS -> finishSync(true, null)
        }
    }

    private fun finishSync(success: Boolean, e: Exception?) {
        // Prefers the failure name of a FailureException, falls back to the exception message, and
        // is null when e is null.
        val info: String? = (e as? FailureException)?.failure?.name ?: e?.message

        logger.info("handleSyncFinished($success, $info)")
        listener?.eventSyncFinished(success, info)

        // A second finishSync call would still notify the listener, but the deferred keeps its
        // first result.
        stop()
        completion.complete(Pair(success, e))
    }

    private fun reportProgress(progress: Float) {
        listener?.eventSyncProgress(progress)
    }

    private fun cancelTimer() {
        synchronized(lock) {
            timer?.cancel()
        }
    }

    private fun onSyncStarted() {
        listener?.eventSyncStarted()
        cancelTimer()
    }

    /**
     * Runs on the timer thread, not on the caller's thread.
     */
    private fun onTimeout() {
        if (!retryIfPossible()) {
            val rejected = synchronized(lock) {
                wasRejected
            }

            logger.error("Timed out waiting for sync start. wasRejected:$rejected")
            finishSync(rejected, TimeoutException("Sync start timeout"))
        }
    }

    private fun retryIfPossible(): Boolean {
        val attempt = synchronized(lock) {
            // Yields the new attempt number from 1 to maxRetries, or 0 when retries are used up;
            // with maxRetries 1, the first call gives 1 and later calls give 0.
            if (retryCount < maxRetries) ++retryCount else 0
        }
        if (attempt > 0) {
            // Attempt to retry

            val transfer = findReadyTransfer()
            // The retry slot is used up even when no connected manager is found; this then returns
            // false and the caller finishes the sync.
            if (transfer != null) {
                logger.warn("Sync did not complete. Attempt retry: $attempt")
                scheduleTimeout()
                requestSync(transfer)
                return true
            }
        }

        return false
    }

    private fun findReadyTransfer(): SyncManager? {
        val transfer = transferHelper.findConnection(device.displayName)

        // Only a manager that reports itself connected is used; null or disconnected gives null.
        return if (transfer?.isConnected() == true) transfer else null
    }

    private fun scheduleTimeout() {
        synchronized(lock) {
            timer?.cancel()
            // A new Timer is made each time because a cancelled java.util.Timer cannot accept
            // tasks again.
            timer = Timer().also { timer ->
                timer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            onTimeout()
                        }
                    },
                    timeoutMs
                )
            }
        }
    }

    private fun requestSync(transfer: SyncManager) {
        val syncRequest = SyncOptions.create(
            uploadDataTypes = null,
            downloadDataTypes = fitTypes,
            checkDeviceFileList = SyncOptions.CheckMode.BLOCKED,
            checkDownloadSources = SyncOptions.CheckMode.DEFAULT,
        )

        // The start result goes to onUserSyncStartResult, which only records a rejection or
        // finishes on NO_ITEMS; progress and the outcome arrive through statusListener.
        transfer.requestBackgroundSync(
            syncRequest,
            ::onUserSyncStartResult
        )
    }

    private fun registerStatusListener() {
        // onRequest subscribes and onResponse unsubscribes the listener on the helper that start()
        // stored.
        transferHelper.onRequest(statusListener)
    }

    private fun unregisterStatusListener() {
        transferHelper.onResponse(statusListener)
    }

    companion object {
        /**
         * Applies to each attempt separately: with maxRetries 1, a sync that never starts ends
         * after up to about 60 seconds.
         */
        const val DEFAULT_TIMEOUT_MS = 30000L // 30 seconds

        const val FIRST_FIT_TYPE = "FIT_TYPE_2"

        const val SECOND_FIT_TYPE = "FIT_TYPE_41"
    }
}
