package com.garmin.health

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

/**
 * Waits until the syncs of the watched connections have finished, passing their batch progress
 * on. It registers itself with the registry when created.
 */
internal class SyncFinishWaiter(
    private val connectionId: String? = null,
    tag: String = "",
    private val onProgress: (BatchProgress) -> Unit = {},
    private val syncFinishTimeout: Long,
    private val transferHelper: DeviceSyncRegistry = DeviceSyncRegistry.getInstance()
) : BatchTransferListener {
    private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("CFT#$tag" + "Finish${
        if (connectionId != null) "@$connectionId" else ""
    }")
    private val finished = CompletableDeferred<Unit>()
    private val runningConnectionIds = ConcurrentHashMap.newKeySet<String>()

    init {
        transferHelper.onRequest(this)
    }

    private fun isWatched(device: DeviceInfo) = connectionId == null || connectionId == device.displayName

    override fun onStateChanged(state: BatchProgress) {
        if (isWatched(state.device)) onProgress(state)
    }

    /**
     * A started sync is tracked until its connection reports a finished status; the wait ends
     * when no tracked sync is left.
     */
    override fun onError(e: BatchTransferEventDetails) {
        if (e.legacy || !isWatched(e.deviceInfo)) return
        val id = e.deviceInfo.displayName
        if (e.eventType == DownloadStatus.STARTED) {
            runningConnectionIds.add(id)
        } else if (e.eventType.isFinished) {
            runningConnectionIds.remove(id)
            logger.debug("Sync finished: ${e.eventType} for $id, ${runningConnectionIds.size} still running")
            if (runningConnectionIds.isEmpty()) finished.complete(Unit)
        }
    }

    /**
     * Throws when the syncs don't finish within the timeout. Unregisters on every exit path.
     */
    suspend fun awaitCompletion() {
        try {
            withTimeout(syncFinishTimeout) {
                finished.await()
            }
        } finally {
            unregister()
        }
    }

    fun unregister() {
        transferHelper.onResponse(this)
    }
}
