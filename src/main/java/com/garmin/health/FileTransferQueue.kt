package com.garmin.health

import com.garmin.device.filetransfer.core.background.BackgroundTransferScheduler
import java.util.UUID
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Queues and runs the file transfers of one device, one at a time and highest priority first, and
 * reports item and connection events to the registry's listeners. Transfers start only while the
 * device is connected and the manager is not paused; sync requests made meanwhile wait in the sync
 * queue until flushSyncQueue.
 */
class FileTransferQueue(
    override val device: DeviceInfo,
    val helper: AbstractDeviceFeature,
    private val listeners: EventNotifier,
    val scheduler: BackgroundTransferScheduler,
) : ConnectionEventListener,
    AbstractActiveTransfer.QueueDelegate,
    FileEventNotifier.FileEventSink {
    val logger: org.slf4j.Logger =
        org.slf4j.LoggerFactory.getLogger("${DeviceSyncRegistry.LOG_PREFIX}TransferManager@${device.displayName}")

    // SupervisorJob: one failed transfer does not cancel the others of this device.
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("TransferManager@${device.displayName}"))

    // The per-device sync handle handed out to apps.
    val fileTransferHandlerRef: TransferManager = TransferManager(this)

    private val lock = Any()

    // Guarded by lock. Items stay here until their transfer ends without a retryable failure.
    private val items = LinkedHashMap<UUID, TransferItem>()
    private val syncQueue = ArrayList<Pair<SyncOptions, (DownloadStatus, FailureException?) -> Unit>>()
    private var active: AbstractActiveTransfer? = null
    private var syncPriority: MessagePriority? = null
    private var paused = false
    private var isShutdown = false

    @Volatile
    var isConnected = false
        private set

    fun log(message: String) {
        logger.debug(message)
    }

    fun getClock(): Clock = helper.getStorage()

    override fun getSession(): MessagePriority? =
        synchronized(lock) { active?.item?.transferType ?: syncPriority }

    // region queue

    fun enqueue(item: TransferItem) {
        synchronized(lock) { items[item.id] = item }
        logger.debug("enqueue ${item.id} (${item.transferType})")
        if (!startNextTask()) {
            notifyDetails(FileTransfer(device, item, ItemResultStatus.QUEUED), item.extra)
        }
    }

    fun onItemAdded(
        metadata: FileMetadata,
        priority: MessagePriority,
        dataSource: SuspendableTask,
    ) = enqueue(TransferItem.create(metadata, dataSource, priority, clock = getClock()))

    fun handleEvent(item: TransferItem) = enqueue(item)

    fun onItemChanged(
        fileId: UUID,
        properties: Map<String, String>,
    ) {
        synchronized(lock) {
            (items[fileId] as? TransferItemImpl)?.let {
                it.metadata = FileMetadata.withChanges(it.metadata, newProperties = properties)
            }
        }
    }

    fun onItemRemoved(
        fileId: UUID,
        ex: FailureException,
    ) = cancel(fileId, ex)

    fun findItem(id: UUID): TransferItem? = synchronized(lock) { items[id] }

    internal fun getItemStatus(id: UUID): ItemResultStatus? =
        synchronized(lock) {
            when {
                active?.id == id -> ItemResultStatus.STARTED
                items.containsKey(id) -> ItemResultStatus.QUEUED
                else -> null
            }
        }

    // A running transfer is stopped and cancelled on the device; a queued one is dropped and its
    // listener told of the failure.
    fun cancel(
        id: UUID,
        reason: FailureException,
    ) {
        val running = synchronized(lock) { active?.takeIf { it.id == id } }
        val queued = synchronized(lock) { items.remove(id) }
        if (running != null) {
            running.terminate(true, reason.failure)
        } else if (queued != null) {
            notifyDetails(
                FileTransfer(device, queued.transferType, queued.status, ItemResultStatus.FAILURE, AgentResult.createFromError(reason)),
                queued.extra,
            )
        }
    }

    fun checkDownloadQueue() {
        startNextTask()
    }

    /**
     * Starts the highest priority queued item (at least [priority] when given) unless a transfer
     * is running. Returns whether one was started.
     */
    fun startNextTask(priority: MessagePriority? = null): Boolean {
        val next =
            synchronized(lock) {
                if (isShutdown || paused || !isConnected || active != null) return false
                val item =
                    items.values
                        .filter { priority == null || it.transferType.rank >= priority.rank }
                        .maxByOrNull { it.transferType.rank } ?: return false
                AbstractActiveTransfer.create(this, item).also { active = it }
            }
        scope.launch { NextItemCoroutine(this@FileTransferQueue)() }
        next.start(
            postExecute = {
                synchronized(lock) {
                    items.remove(next.id)
                    if (active === next) active = null
                }
                startNextTask()
            },
            // A retryable failure keeps the item queued for the next connection or request.
            onCancel = {
                synchronized(lock) { if (active === next) active = null }
            },
        )
        return true
    }

    // endregion

    // region sync requests

    fun canRequestSync(
        options: SyncOptions?,
        tag: String,
    ): Boolean {
        val can = isConnected && !paused && !isShutdown
        logger.debug("canRequestSync($options) from $tag: $can")
        return can
    }

    // Asks every download source for the device's files and queues them; the callback gets
    // STARTED when items are queued, NO_ITEMS when there are none, FAILURE when listing fails.
    fun requestSync(
        options: SyncOptions,
        callback: (DownloadStatus, FailureException?) -> Unit,
    ) {
        synchronized(lock) { syncQueue.add(options to callback) }
        flushSyncQueue()
    }

    fun launchSync(
        options: SyncOptions,
        callback: ((DownloadStatus, FailureException?) -> Unit)? = null,
    ): Job =
        scope.launch {
            val priority = options.customTransferType ?: defaultPriority()
            synchronized(lock) { syncPriority = priority }
            val (status, failure) =
                try {
                    var found = 0
                    for (source in helper.getSettings().downloadSources) {
                        for ((metadata, data) in source.listFiles(device, options.flushDeviceFiles)) {
                            onItemAdded(metadata, priority, data)
                            found++
                        }
                    }
                    (if (found == 0) DownloadStatus.NO_ITEMS else DownloadStatus.STARTED) to null
                } catch (e: FailureException) {
                    DownloadStatus.FAILURE to e
                }
            synchronized(lock) { syncPriority = null }
            callback?.invoke(status, failure)
            if (status != DownloadStatus.STARTED) {
                listeners.onError(BatchTransferEventDetails(device, priority, status, failure))
            }
        }

    // Runs the sync requests waiting for a connected, unpaused device.
    fun flushSyncQueue() {
        val requests =
            synchronized(lock) {
                if (isShutdown || paused || !isConnected) return
                syncQueue.toList().also { syncQueue.clear() }
            }
        requests.forEach { (options, callback) ->
            scope.launch { RequestSyncCoroutine(this@FileTransferQueue, options, callback)() }
        }
    }

    // endregion

    // region state

    fun setPaused(paused: Boolean) {
        synchronized(lock) { this.paused = paused }
        logger.info("setPaused($paused)")
        if (!paused) {
            flushSyncQueue()
            startNextTask()
        }
    }

    fun onDeviceConnected() {
        isConnected = true
        logger.info("connected")
        flushSyncQueue()
        startNextTask()
    }

    // The running transfer is stopped; its item stays queued for the next connection.
    fun onDeviceDisconnected() {
        isConnected = false
        val running = synchronized(lock) { active.also { active = null } }
        logger.info("disconnected, interrupting ${running?.id}")
        running?.let {
            it.terminate(false, FailureReason.DEVICE_CONNECTION_LOST)
            listeners.onError(BatchTransferEventDetails(device, it.item.transferType, DownloadStatus.INTERRUPTED, connected = false))
        }
    }

    // Stops the running transfer and fails everything queued; the manager runs nothing after.
    fun shutdown(reason: String) {
        logger.info("shutdown: $reason")
        val failure = FailureException(FailureReason.DEVICE_REMOVED, reason)
        val (running, requests) =
            synchronized(lock) {
                isShutdown = true
                val r = active to syncQueue.toList()
                active = null
                items.clear()
                syncQueue.clear()
                r
            }
        running?.terminate(false, FailureReason.DEVICE_REMOVED)
        requests.forEach { (_, callback) -> callback(DownloadStatus.FAILURE, failure) }
    }

    // endregion

    // region device events

    // The device's file service is ready: start what is queued.
    override fun onConnectionReady(connectionReadyNotification: com.garmin.proto.generated.GDICore.ConnectionReadyNotification?) {
        checkDownloadQueue()
    }

    override fun onItems(items: List<TransferRequest>) {
        logger.debug("device lists ${items.size} items")
        checkDownloadQueue()
    }

    override fun onFlagsUpdate(flagsUpdateEvent: FlagsUpdateEvent) {
        log(flagsUpdateEvent.toString())
    }

    override fun onResourceUpdate(resourceUpdateEvent: ResourceUpdateEvent) {
        scope.launch { ResourceUpdatedCoroutine(this@FileTransferQueue, resourceUpdateEvent)() }
    }

    override fun onReset() {
        log("reset")
    }

    // endregion

    // region listener events

    override fun notifyDetails(
        details: FileTransfer,
        listener: FileTransferEventListener?,
    ) {
        listener?.onDetails(details)
        listeners.onDetails(details)
    }

    override fun notifyProgress(
        item: TransferItem,
        sent: Long,
        total: Long,
    ) {
        val progress = FileTransferProgress(device, item.transferType, item.status, sent, total)
        item.extra?.onProgress(progress)
        listeners.onProgress(progress)
    }

    // endregion

    companion object {
        @JvmStatic
        fun defaultPriority(): MessagePriority = MessagePriority.USER_INITIATED_GENERAL

        @JvmStatic
        fun userSyncPriority(): MessagePriority = MessagePriority.USER_INITIATED_PREFERRED
    }
}
