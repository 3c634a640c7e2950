/*
 * Waits for a sync to start on any pending connection. A CompletableDeferred completes with the
 * device whose status counts as started or skipped. It completes with null once every pending
 * connection has reported NO_ITEMS, or when none were pending. Statuses arrive through
 * requestSync, which also records them per display name, and through onError. The listener
 * registers with transferHelper.onRequest while waiting and unregisters through onResponse. The
 * caller suspends in await for up to timeoutMillis. A NO_ITEMS status recorded through requestSync
 * before addConnectionIds keeps that connection out of the pending set.
 */
package com.garmin.health

import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

/**
 * Waits until a sync starts on one of the pending connections, or until none is left pending.
 */
internal class SyncStartListener(
    private val connectionFilter: String? = null, private val transferHelper: DeviceSyncRegistry = DeviceSyncRegistry.getInstance(),
    tag: String = "", private val timeoutMillis: Long = 120000L
) : BatchTransferListener {
    /**
     * With an empty tag and no filter, the name is "CFT#Start"; a filter appends "@" and the
     * filter value.
     */
    private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("CFT#$tag" + "Start${
        if (connectionFilter != null) "@$connectionFilter" else ""
    }")
    /**
     * The deferred completes only once, so later completeWith calls have no effect on the result.
     */
    private val pendingSync = CompletableDeferred<DeviceInfo?>()
    private val pendingConnectionIds = CopyOnWriteArraySet<String>()
    /**
     * This holds the last status recorded through requestSync for each display name; statuses from
     * onError are not stored here.
     */
    private val statusByConnectionId = ConcurrentHashMap<String, BatchTransferEventDetails>()

    /**
     * This is a live read-only view of the pending set.
     */
    val pendingConnections: Collection<String> = pendingConnectionIds

    override fun onStateChanged(progress: BatchProgress) = Unit
    override fun onProgress(progress: FileTransferProgress) = super.onProgress(progress)
    override fun onDetails(transfer: FileTransfer) = super.onDetails(transfer)

    fun addConnectionIds(connectionIds: Collection<String>) {
        // For example, given ids {a, b} where a already has a NO_ITEMS status, only b is added.
        val newConnectionIds =  HashSet(connectionIds).apply {
            // skip connections already known to have nothing to sync
            connectionIds.forEach {id ->
                if (statusByConnectionId[id]?.eventType == DownloadStatus.NO_ITEMS) {
                    remove(id)
                }
            }
        }
        pendingConnectionIds.addAll(newConnectionIds)

        // The wait resolves to null immediately when the input was empty or every id was filtered
        // out.
        if (pendingConnectionIds.isEmpty()) {
            completeWith(null)
        } else if (pendingSync.isActive) {
            // The listener registers with transferHelper only while still waiting, and each call
            // registers again.
            transferHelper.onRequest(this)
        }
    }

    /**
     * Unregistering here and again in await's finally means onResponse can be called twice.
     */
    private fun completeWith(device: DeviceInfo?) {
        pendingSync.complete(device)
        transferHelper.onResponse(this)
    }

    fun requestSync(device: DeviceInfo, event: DownloadStatus, failure: FailureException?) {
        val status = BatchTransferEventDetails(
            device,
            MessagePriority.AUTOMATIC_STANDARD,
            event,
            failure
        )
        // The key is the display name, the same key used in the pending set.
        statusByConnectionId[device.getDisplayName()] = status
        logger.debug("Sync request: $event, $failure")
        processStatus(status)
    }

    override fun onError(status: BatchTransferEventDetails) {
        // Legacy events are ignored entirely.
        if (status.legacy) return
        // A null filter accepts every device.
        if (connectionFilter == null || connectionFilter == status.deviceInfo.getDisplayName()) {
            if (status.deviceInfo.getDisplayName() in pendingConnectionIds && statusByConnectionId[status.deviceInfo.getDisplayName()] != null) logger.debug("onStatusChange: ${status.eventType}, ${status.extra}")
            processStatus(status)
        }
    }

    suspend fun await(): DeviceInfo? = try {
        withTimeout(timeoutMillis) {
            pendingSync.await()
        }
    } catch (e: Exception) {
        // A timeout or cancellation fails the deferred, so later statuses cannot complete it; the
        // exception is rethrown.
        pendingSync.completeExceptionally(e)
        throw e
    } finally {
        // The listener unregisters on every exit path, whether the wait succeeded, timed out or
        // failed.
        transferHelper.onResponse(this)
    }

    private fun processStatus(status: BatchTransferEventDetails) {
        // A started or skipped status completes the wait even when its device is not in the
        // pending set.
        if (status.isStartedOrSkipped(transferHelper)) {
            completeWith(status.deviceInfo)
            return
        } else if (status.eventType != DownloadStatus.NO_ITEMS ||
            !pendingConnectionIds.remove(status.deviceInfo.getDisplayName())) {
            return
        }

        // For example, pending {a, b}: a reports NO_ITEMS and leaves {b}, then b reports NO_ITEMS
        // and leaves {}, so the wait completes with null.
        if (pendingConnectionIds.isEmpty()) completeWith(null)
    }

}
