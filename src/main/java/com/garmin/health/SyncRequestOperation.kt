/*
 * Asks the sync manager to start a download, then waits up to 30 seconds for a sync to be seen
 * starting, progressing or ending. The constructor registers this object as the device's wellness
 * sync listener, and calls onStart at once if addListener returns true. runOperation creates a
 * CompletableDeferred, launches loadDevices on a background scope and awaits the deferred. The
 * load result, the listener callbacks or a one-second polling loop complete it. resetState clears
 * the deferred and the in-progress flag on every exit.
 */
package com.garmin.health

import com.garmin.health.sync.SyncException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal class SyncRequestOperation(
    deviceAddress: String,
    private val transferManager: () -> SyncManager?,
    wellnessSyncCallbackHandler: WellnessSyncCallbackHandler,
    private val syncType: Int
) : ExpiringSyncOperation("REQUEST", syncType), WellnessSyncListener {

    /**
     * Non-null only while runOperation is waiting; callbacks that arrive while it is null complete
     * nothing.
     */
    private var completion: CompletableDeferred<Unit>? = null

    private val scope = CoroutineScope(CoroutineName("SyncRequestOperation") + Dispatchers.Default)

    /**
     * Set by the listener callbacks when a device sync starts or ends, separately from
     * runOperation.
     */
    private val running = AtomicBoolean(false)

    /**
     * True from entry into runOperation until resetState; isRunning reports it.
     */
    private val inProgressFlag = AtomicBoolean(false)

    init {
        synchronized(this) {
            if (wellnessSyncCallbackHandler.addListener(deviceAddress, this)) {
                this.onStart()
            }
        }
    }

    override suspend fun runOperation(progressCallback: (Int) -> Unit):
        SyncOperationResult {
        LOGGER.debug("Attempting sync request operation...")
        try {
            val transferManager = synchronized(this) {
                inProgressFlag.set(true)

                // If a sync is already under way, no new request is made and an empty result comes
                // back at once.
                if (running.get()) {
                    LOGGER.debug("Sync was already running, short-circuiting..")
                    resetState()
                    return SyncOperationResult()
                }

                // The supplier is read once here, and the deferred is created before the request
                // is launched so that early callbacks can complete it.
                this.transferManager().also {
                    completion = CompletableDeferred()
                }
            }

            operationDidProgress()

            scope.launch {
                LOGGER.debug("SyncTesting: Attempting to request sync with Transfer Manager...")
                // Failing the deferred makes the await below rethrow this exception; the finally
                // block still resets state.
                if (transferManager == null) {
                    // Only fail while the operation is still waiting for completion.
                    completion?.completeExceptionally(
                        IllegalStateException(
                            "Transfer manager was null at runtime, device was disconnected"
                        )
                    )

                    return@launch
                }

                val result = transferManager.loadDevices()
                when (result.eventType) {
                    // NO_ITEMS and REJECTED end the wait normally, while STARTED leaves it open
                    // for the listener or the polling loop to close.
                    DownloadStatus.NO_ITEMS, DownloadStatus.REJECTED -> {
                        completion?.complete(Unit)

                        LOGGER.debug("SyncTesting: Sync request failed " +
                            "error=${result.extra}, status=${result.eventType}")
                    }

                    DownloadStatus.STARTED -> {
                        LOGGER.debug("SyncTesting: Sync request succeeded!")
                    }

                    else -> {
                        LOGGER.warn("SyncTesting: Unknown state from sync request: ${result.eventType}")
                    }
                }
            }

            // If nothing completes the deferred within 30 seconds, withTimeout throws out of
            // runOperation after the finally block runs.
            withTimeout(30.seconds) {
                LOGGER.debug("SyncTesting: Starting periodic progress to wait for sync to start...")

                val delayJob = this.launch {
                    while (this.isActive) {
                        delay(1.seconds)
                        LOGGER.debug("SyncTesting: Sync request periodic progress...")

                        // Catches a start that set running without completing the deferred, such
                        // as one reported from the constructor.
                        if (running.get()) {
                            this@SyncRequestOperation.completion?.complete(Unit)
                        }

                        operationDidProgress()
                    }
                }

                LOGGER.debug("SyncTesting: Awaiting Sync request Completion...")
                this@SyncRequestOperation.completion?.await()

                LOGGER.debug("SyncTesting: Cancelling sync request periodic progress...")
                delayJob.cancel()
                LOGGER.debug("SyncTesting: Sync request completion FINISHED!")
            }
        } finally {
            resetState()
        }

        return SyncOperationResult()
    }

    /**
     * A disconnect counts as a failure, so the wait ends with a SyncException.
     */
    override fun onSuccess() {
        LOGGER.debug("SRO: deviceDisconnected")
        onError(SyncException("Device disconnected during sync request..."))
    }

    override fun onError(error: SyncException) {
        LOGGER.debug("SRO: syncFailed")

        running.set(false)
        completion?.completeExceptionally(error)
    }

    /**
     * Clears running and ends the wait normally.
     */
    override fun onCancel() {
        LOGGER.debug("SRO: syncSuccess")

        running.set(false)
        completion?.complete(Unit)
    }

    override fun onStart() {
        LOGGER.debug("SRO: syncStarted")

        running.set(true)

        if (completion != null) {
            LOGGER.debug("SyncTesting: Sync start registered by sync request operation while waiting...")
            completion?.complete(Unit)
        }
    }

    /**
     * Any progress report ends the wait, because a sync is under way.
     */
    override fun onProgress(percentage: Float) {
        completion?.complete(Unit)
    }

    override fun getPriority(): Int {
        return syncType
    }

    /**
     * Reflects whether runOperation is active, not whether a device sync is running.
     */
    override fun isRunning(): Boolean {
        return inProgressFlag.get()
    }

    private fun resetState() {
        inProgressFlag.set(false)

        completion = null
    }

    companion object {
        val LOGGER = Logger.getLogger(SyncRequestOperation::class.java)
    }
}
