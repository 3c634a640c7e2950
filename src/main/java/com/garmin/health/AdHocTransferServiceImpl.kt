/*
 * Tracks ad hoc file transfers between the phone and a connected device and relays their progress
 * and outcome to app callbacks. send queues bytes for the device and startUpload requests a file
 * from the device into a DataSink. Each builds a TransferItem while holding the lock, records an
 * AdHocTransferHandler under the item's id, and then hands the item to the agent outside the lock.
 * The agent reports back through the handler's onProgress and onDetails, and deliverData writes
 * received bytes to the sink. Handlers leave the map through failTransfer, complete or
 * onDeviceReady, and every callback runs through dispatch.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * isSyncInProgress returns the priority of a running sync, or null, and is read at each request.
 * chunkSize bounds each read in writeToDataSink, and dispatch runs listener callbacks, by default
 * on the main thread.
 */
internal class AdHocTransferServiceImpl(
    val device: ConnectedDeviceInfo,
    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val agent: ConnectionTransferCallback,
    private val isSyncInProgress: () -> MessagePriority?,
    val clock: Clock = Clock.systemDefault(),
    private val chunkSize: Int = 96000,
    private val dispatch: (() -> Unit) -> Unit = EventNotifier.Companion::dispatchToMain,
) : MessageSender {
    val logger: Logger = LoggerFactory.getLogger("CFT#AdHocService@${device.displayName}")

    override fun getName(): String = device.displayName
    /**
     * Guards handlers, which is read and changed only under this monitor; JVM monitors are
     * reentrant, so the nested locking in findHandler and onDeviceReady cannot deadlock.
     */
    private val lock = Any()
    private val handlers = LinkedHashMap<UUID, AdHocTransferHandler>()

    init {
        logger.debug("service created")
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun removeHandler(id: UUID) = synchronized(lock) {
        // True only when a handler was actually present, which lets failTransfer report each
        // removal at most once.
        handlers.remove(id) != null
    }

    fun hasHandler(id: UUID) = synchronized(lock) {
        handlers[id] != null
    }

    // Writes the received data to the handler's sink and completes the transfer.
    fun deliverData(id: UUID, data: ByteStream) {
        val handler = synchronized(lock) {
            // This return sits inside the inline synchronized block, so it leaves deliverData
            // entirely and ignores ids that have no handler.
            handlers[id] ?: return
        }
        handler.writeToDataSink(data)
        handler.complete(id, null)
    }

    fun canRetryAfter(id: UUID, ex: FailureException): Boolean {
        val handler = synchronized(lock) {
            handlers[id]
        } ?: return true
        return Companion.canRetryAfter(handler.options, ex)
    }

    override fun send(data: ByteArray, options: AdHocOptions, callback: SyncCallback?): UUID {
        val item = synchronized(lock) {
            val source = SuspendableTask.fromBytes(data)
            // A request whose fileId already has a handler reuses it, and addIfAbsent keeps a
            // repeated callback from being notified twice.
            val handler = findHandler(options, null)
                ?.apply { callback?.let { listeners.addIfAbsent(it) } }
                ?: AdHocTransferHandler(callback, options)

            val metadata = FileMetadata(
                options.fileId,
                options.label,
                FileTransferDirection.PHONE_TO_DEVICE,
                source.size,
                properties = options.latencyProperties(),
            )

            // The priority comes from the latency setting combined with whatever sync priority
            // isSyncInProgress reports right now.
            val priority = options.latency.resolvePriority(isSyncInProgress())

            TransferItem
                .create(metadata, source, priority, TransferSource.APP_DOWNLOAD, clock, progress = handler)
                .also {
                    // The cast relies on the created item carrying the handler passed as progress
                    // in its extra field.
                    handlers[it.id] = it.extra as AdHocTransferHandler
                }
        }

        // Called after the lock is released, so agent work never runs while handlers is locked.
        agent.handleEvent(name, item)
        return item.id
    }

    fun startUpload(
        fileId: Long,
        options: AdHocOptions,
        dataSink: DataSink,
        callback: SyncCallback?
    ): UUID {
        val item = synchronized(lock) {
            val handler = findHandler(options, dataSink)
                ?.apply { callback?.let { listeners.addIfAbsent(it) } }
                ?: AdHocTransferHandler(callback, options, dataSink)

            val metadata = FileMetadata(
                options.fileId,
                options.label,
                FileTransferDirection.DEVICE_TO_PHONE,
                fileId,
                properties = options.latencyProperties(),
            )
            // The device session, not a byte source, is this item's data source, because the data
            // comes from the device.
            val session = DeviceSession.createFor(device, metadata)
            val priority = options.latency.resolvePriority(isSyncInProgress())

            val item = TransferItem.create(metadata, session, priority, TransferSource.APP_UPLOAD, clock, progress = handler)
            handlers[item.id] = handler
            item
        }

        agent.handleEvent(name, item)
        return item.id
    }

    /**
     * Validates a new request against the registered handlers and returns the one stored under
     * options.fileId, or null. Example: a send with xferId 7 passes while an upload under another
     * fileId uses 7, but a second send under another fileId with 7 throws.
     */
    private fun findHandler(options: AdHocOptions, dataSink: DataSink?) = synchronized(lock) {
        val record = handlers[options.fileId]
        // Throws IllegalArgumentException on conflicts: a different DataSink or xferId for an
        // already registered fileId.
        require(record == null || dataSink == null || record.dataSink == dataSink) {
            "Duplicate receive request with different DataSink"
        }
        options.xferId?.also {
            require(record == null || record.options.xferId == it) {
                "Duplicate request with different xferId"
            }
            // One xferId may belong to only one fileId per kind. Two sends (both sinks null) or
            // two uploads (both sinks set) conflict, but a send and an upload may share it.
            handlers.takeIf { it.isNotEmpty() }?.forEach { (fileId, handler) ->
                require(
                    fileId == options.fileId ||
                            handler.options.xferId != it ||
                            !((dataSink == null && handler.dataSink == null) ||
                                    (dataSink != null && handler.dataSink != null))
                ) {
                    "Existing xferId already queued with different fileId"
                }
            }
        }

        handlers[options.fileId]
    }

    override fun cancel(id: UUID) {
        failTransfer(
            id,
            FailureException(FailureReason.CANCELLED_BY_APP, "AdHocService cancelled item"),
        )
    }

    private fun failTransfer(id: UUID, ex: FailureException) {
        synchronized(lock) {
            // Only the caller that actually removes the handler reports to the agent, so itemRemoved
            // runs at most once per id.
            if (!removeHandler(id)) {
                return
            }
        }
        // Reported outside the lock, and only by the caller whose removeHandler succeeded.
        agent.itemRemoved(name, id, ex)
    }

    // Maps a failure to the exception reported to the callbacks.
    private fun FailureException?.toTransferFailure(prefix: String): TransferFailureException =
        "$prefix: ${this?.failure?.name}".let { message ->
            when (this?.failure) {
                // With a null receiver the message ends in "null" and a plain TransferFailureException with
                // no cause is returned.
                FailureReason.DEVICE_NOT_CONNECTED,
                FailureReason.DEVICE_CONNECTION_LOST -> CommunicationException(message, this)
                // For example, prefix "Transfer failed" with CANCELLED_BY_APP yields a
                // UserInteractionException with the message "Transfer failed: CANCELLED_BY_APP".
                FailureReason.CANCELLED_BY_APP -> UserInteractionException(message, this)
                else -> TransferFailureException(message, this)
            }
        }

    /**
     * Drops every handler that canRetryAfter accepts for a connection loss, which is each handler
     * whose options carry an xferId, and tells the agent about each one.
     */
    fun onDeviceReady() {
        val completed = mutableListOf<UUID>()
        val ex = FailureException(
            FailureReason.DEVICE_CONNECTION_LOST,
            "Ad Hoc transfer can't retry after disconnect",
        )

        synchronized(lock) {
            handlers.keys.forEach {
                if (canRetryAfter(it, ex)) {
                    completed.add(it)
                }
            }

            // Removal waits until the key loop finishes, because changing handlers while iterating
            // it would throw ConcurrentModificationException.
            completed.forEach {
                handlers.remove(it)
            }
        }

        // The agent is notified after the lock is released, as in failTransfer.
        completed.forEach {
            agent.itemRemoved(name, it, ex)
        }
    }

    /**
     * Fans one transfer's events out to its callbacks. It is an inner class so it can use the
     * service's dispatch, chunkSize, logger and removal methods.
     */
    inner class AdHocTransferHandler(
        callback: SyncCallback?,
        val options: AdHocOptions,
        val dataSink: DataSink? = null) : FileTransferEventListener {

        /**
         * Ensures onDataRemoved goes out only once, even when complete is reached more than once.
         */
        private val completed = AtomicBoolean(false)
        /**
         * Copy-on-write, so send and startUpload can add listeners while events are iterating the
         * list.
         */
        val listeners = CopyOnWriteArrayList<SyncCallback>()

        init {
            callback?.let {
                listeners.add(it)
            }
        }

        override fun onProgress(progress: FileTransferProgress) {
            listeners.forEach { listener ->
                dispatch {
                    listener.onDataRange(progress.bytesTransferred, progress.bytesTotal)
                }
            }
        }

        override fun onDetails(details: FileTransfer) {
            val id = details.metadata.id
            val ex = details.error

            // A rejected item with a retryable error is withdrawn from the agent as app-cancelled,
            // and its callbacks get a "Could not start" failure. The result status below is still
            // examined afterward.
            if (details.event == ItemResultStatus.REJECTED && ex != null && canRetryAfter(id, ex)) {
                val cancel = FailureException(
                    FailureReason.CANCELLED_BY_APP,
                    "AdHocService cannot process on re-connect",
                )
                failTransfer(id, cancel)
                complete(id, ex.toTransferFailure("Could not start"))
            }

            when (details.result?.status) {
                ResultStatus.SUCCESS,
                ResultStatus.TREAT_AS_SUCCESS -> {
                    complete(id, null)
                }
                ResultStatus.NO_RETRY_FAILURE -> {
                    complete(id, ex.toTransferFailure("Transfer failed"))
                }
                ResultStatus.FILE_TYPE_BLOCKING_FAILURE,
                ResultStatus.NON_BLOCKING_FAILURE -> {
                    // A retryable failure ends the transfer: the agent gets the original error and
                    // callbacks get onDataRemoved. Otherwise callbacks get onDataReceived with the
                    // failure, and the handler stays registered.
                    if (ex != null && canRetryAfter(id, ex)) {
                        val failure = ex.toTransferFailure("Transfer failed")
                        failTransfer(id, ex)
                        complete(id, failure)
                    } else {
                        val failure = ex.toTransferFailure("Transfer interrupted")
                        listeners.forEach { listener ->
                            dispatch {
                                listener.onDataReceived(failure)
                            }
                        }
                    }
                }
                else -> {}
            }
        }

        fun writeToDataSink(data: ByteStream) {
            dataSink?.apply {
                // Reads are requested in chunkSize pieces until the stream stops reporting ready.
                while (data.isReady()) {
                    write(data.readBytes(chunkSize))
                }
            } ?: logger.error("writeToDataSink but no dataSink found")
        }

        /**
         * removeHandler runs on every call, but only the first call notifies listeners, and
         * agent.itemRemoved is not called here.
         */
        fun complete(id: UUID, t: TransferFailureException?) {
            if (completed.compareAndSet(false, true)) {
                listeners.forEach { listener ->
                    dispatch {
                        listener.onDataRemoved(t)
                    }
                }
            }
            removeHandler(id)
        }
    }

    companion object {
        /**
         * Only items with a transfer id may be retried; connection errors always allow it,
         * a skipped item never does, other failures only when not fatal.
         */
        fun canRetryAfter(options: AdHocOptions, ex: FailureException): Boolean {
            // Order matters: SKIPPED must be rejected before the isFatal test could accept it.
            // Example: with an xferId, INACTIVITY_TIMEOUT gives true, while without an xferId
            // every failure gives false.
            return when {
                options.xferId != null &&
                        (
                          ex.failure == FailureReason.INACTIVITY_TIMEOUT
                            || ex.failure == FailureReason.DEVICE_NOT_CONNECTED
                            || ex.failure == FailureReason.DEVICE_CONNECTION_LOST
                            ) -> true
                options.xferId != null &&
                        ex.failure == FailureReason.SKIPPED -> false
                options.xferId != null &&
                        !ex.failure.isFatal -> true
                else -> false
            }
        }
    }
}
