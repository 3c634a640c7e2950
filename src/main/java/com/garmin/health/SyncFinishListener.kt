/*
 * Tracks batch-transfer events to tell when devices have stopped syncing. onError records, per
 * device name, 0 when a sync starts or is skipped and the clock time when it finishes. await polls
 * those times until every finished sync is older than timeoutMillis. One companion
 * AtomicReference, shared by every instance, names the device whose progress reaches
 * finishCallback. The listener is passed to transferHelper.onRequest when built, and to onResponse
 * from await's finally block or unregister.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

class SyncFinishListener(
    private val targetAddress: String? = null,
    private val transferHelper: DeviceSyncRegistry = DeviceSyncRegistry.getInstance(),
    private val clock: TimeSource = TimeSource.COMPANION.getDefault(),
    tag: String = "",
    private val finishCallback: ((BatchProgress) -> Unit)? = null,
    private val timeoutMillis: Long = 15_000L,
) : BatchTransferListener {

    /**
     * The logger name joins the tag and, when set, the target address; tag "A" and address "dev1"
     * give CFT#AFinish@dev1.
     */
    private val logger = org.slf4j.LoggerFactory.getLogger(
        "CFT#${tag}Finish${
            targetAddress?.let { "@$it" } ?: ""
        }"
    )

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val lastSyncTimes = ConcurrentHashMap<String, Long>()

    init {
        transferHelper.onRequest(this)
    }

    override fun onStateChanged(progress: BatchProgress) {
        // The first device to report progress while no address is held claims the shared slot via
        // compareAndSet. Progress from other devices is then dropped until the holder finishes.
        activeSyncAddress.get().let { address ->
            if (address == progress.device.displayName ||
                (address == null && activeSyncAddress.compareAndSet(
                    null,
                    progress.device.displayName
                ))
            ) {
                finishCallback?.invoke(progress)
            }
        }
    }

    override fun onError(status: BatchTransferEventDetails) {
        // Legacy events are ignored, and so are events from other devices when targetAddress is
        // set.
        if (!status.legacy) {
            if (targetAddress == null || targetAddress == status.deviceInfo.displayName) {
                logger.debug("Sync event: $status")

                when {
                    status.eventType.isFinished() -> {
                        lastSyncTimes[status.deviceInfo.displayName] = clock.now()
                        activeSyncAddress.compareAndSet(status.deviceInfo.displayName, null)
                    }
                    status.isStartedOrSkipped(transferHelper) -> {
                        lastSyncTimes[status.deviceInfo.displayName] = 0L
                        activeSyncAddress.compareAndSet(null, status.deviceInfo.displayName)

                    }
                }
            }
        }
    }

    suspend fun await() {
        try {
            do {
                val now = clock.now()
                // stop once every known sync has finished more than timeoutMillis ago
                // (0 marks a sync that has started but is not done yet)
                lastSyncTimes.values.toList().let { lastSync ->
                    if (lastSync.isNotEmpty() && lastSync.all { it != 0L && it + timeoutMillis < now }) {
                        logger.debug("No new syncs started within $timeoutMillis ms")
                        lastSyncTimes.clear()
                        return
                    }
                }

                delay(timeoutMillis)
            } while (lastSyncTimes.isNotEmpty())
            logger.warn("No active syncs")
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still cancels; other errors are only
            // logged.
            if (e is CancellationException) throw e
            logger.warn("Sync wait failed", e)
        } finally {
            transferHelper.onResponse(this)
        }
    }

    fun unregister() = transferHelper.onResponse(this)

    companion object {
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        val activeSyncAddress = AtomicReference<String?>(null)
    }
}
