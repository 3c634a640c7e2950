/*
 * Runs one file transfer item between the phone and a device as a coroutine, once per instance.
 * start() launches execute(), which calls the subclass's performTransfer. Subclasses reach the
 * device through the transfer and writeWithRetry extensions, which run read or write, store the
 * running Task in job and retry once after a classified HealthException. Progress, results and
 * compression fallbacks go out through the notifier, and the outcome is handed to the queue
 * responder. terminate() and updatePriority() act on the same job and launchedJob from their own
 * coroutines in coroutineScope.
 */
package com.garmin.health

import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class AbstractActiveTransfer(
    val helper: DeviceConfig,
    val coroutineScope: CoroutineScope,
    val device: DeviceInfo,
    val item: TransferItem,
    private val queueDelegate: QueueDelegate,
    notificationDelegate: FileEventNotifier.FileEventSink
) {
    /**
     * Callbacks into the owning queue; every method has a default, so an implementer overrides
     * only what it needs.
     */
    interface QueueDelegate {
        fun shouldCancel(
            priority: Int,
            id: UUID?
        ): Boolean {
            return false
        }

        fun getPriorityOf(item: TransferItem): Int? {
            return null
        }

        fun onItemFinished(
            item: TransferItem,
            result: AgentResult
        ): Unit? {
            // Merges the result only into a TransferItemImpl; any other item type yields null and
            // is left unchanged.
            return (item as? TransferItemImpl)?.mergeResult(result)
        }
    }

    /**
     * The queue serves as helper, scope, device, queue delegate and notification sink at once;
     * VisibleForTesting(otherwise = 4) marks this constructor as protected outside tests.
     */
    @androidx.annotation.VisibleForTesting(otherwise = 4)
    constructor(
        manager: FileTransferQueue,
        item: TransferItem
    ) : this(manager.helper, manager.scope, manager.device, item, manager, manager)

    // The underlying job responsible for running this transfer
    @androidx.annotation.VisibleForTesting(otherwise = 2)
    var job: Task? = null
        private set

    // Job launched by start(); prevents the ActiveTransfer from being started multiple times
    private var launchedJob: Job? = null

    /**
     * Lazy, so the device's display name is read only when the first message is logged.
     */
    val logger: org.slf4j.Logger by lazy {
        org.slf4j.LoggerFactory.getLogger("CFT#ActiveTransfer@${device.displayName}")
    }

    /**
     * Created on first use; execute() and terminate() both go through this one instance.
     */
    val queue: TransferStatusResponder by lazy {
        TransferStatusResponder(coroutineScope, queueDelegate)
    }

    val id: UUID
        get() = item.id
    /**
     * False before start() has been called; true once the launched job has completed or been
     * cancelled.
     */
    val isFinished: Boolean
        get() = launchedJob?.isActive?.not() ?: false

    val notifier = FileEventNotifier(notificationDelegate)
    /**
     * Shared by read, write, execute and the result builders: started per attempt, stamped at the
     * end, and read for elapsed time and duration.
     */
    private val progressTracker = ProgressTracker(item, helper.storage)

    /**
     * Implemented by the write and read subclasses chosen in create(); the lambda receives
     * (current, total), which execute() forwards to the item, the notifier and the tracker.
     */
    abstract suspend fun performTransfer(progress: (Long, Long) -> Unit): AgentResult

    open fun onFailure(failure: FailureReason) {
        // No-op
    }

    /**
     * Calls start(), so it throws if the transfer was already launched.
     */
    suspend fun join() {
        start().join()
    }

    fun start(
        preExecute: suspend () -> Unit = {},
        postExecute: suspend () -> Unit = {},
        onCancel: () -> Unit = {}
    ): Job {
        // Only one launch per instance; a second start() or join() throws IllegalAccessException.
        launchedJob?.let {
            throw IllegalAccessException("ActiveTransfer has already been launched")
        }
        return coroutineScope.launch {
            // preExecute runs outside the try, so a cancellation there skips both postExecute and
            // onCancel.
            preExecute()
            try {
                execute()
                postExecute()
            } catch (ex: CancellationException) {
                // Also reached when execute() throws its own CancellationException for a null or
                // retryable result, so postExecute runs only when execute() returns normally.
                onCancel()
            }
        }.apply {
            launchedJob = this
        }
    }

    /**
     * Never starts the transfer: before start() it returns at once. Cancellation propagates to the
     * caller, while other exceptions are only logged.
     */
    suspend fun await() {
        try {
            launchedJob?.join()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            logger.error("job for $id completed with ${ex.message}")
        }
    }

    /**
     * All work happens in a new coroutine, so this returns before any cancellation takes effect.
     */
    fun terminate(
        shouldCancel: Boolean,
        failureReason: FailureReason?
    ) {
        coroutineScope.launch {
            job?.let {
                // The Task is cancelled only while the launched job is still active and the device
                // still has an entry in helper.
                if (!isFinished && helper.getEntry(device.displayName) != null) {
                    it.cancel()
                }

                if (shouldCancel) {
                    helper.getEntry(device.displayName)?.let { entry ->
                        logger.info("Cancel $id on device ${device.describeDevice()}")
                        // Errors here are logged rather than thrown, so the rest of the teardown
                        // below still runs.
                        try {
                            entry.getFileMeta(id)
                        } catch (ex: Exception) {
                            logger.error("Cancel $id failed: ${ex.message}")
                        }
                    }
                }
            }
            launchedJob?.cancel()
            // Connection loss only cancels the responder; removal and inactivity also report
            // through onFailure; app cancellation only reports; any other reason, null included,
            // does neither.
            when (failureReason) {
                FailureReason.DEVICE_CONNECTION_LOST -> {
                    queue.cancel()
                }
                FailureReason.DEVICE_REMOVED,
                FailureReason.INACTIVITY_TIMEOUT -> {
                    queue.cancel()
                    onFailure(failureReason)
                }
                FailureReason.CANCELLED_BY_APP -> {
                    onFailure(failureReason)
                }
                else -> {
                    // No-op
                }
            }
        }
    }

    /**
     * Sent with every read and write request and compared against the Task's priority in
     * updatePriority().
     */
    val priorityLevel: Int
        get() = item.transferType.retryDelay

    /**
     * Stamps the end time before classifying, so the tracker's duration stops at the failure.
     */
    fun toFailureResult(e: Exception): AgentResult {
        progressTracker.updateEndTime()
        return FailureClassifier.classifyFailure(helper, device, item, e, logger)
    }

    fun buildTransferResult(
        result: AgentResult,
        fireNotification: Boolean
    ): FileTransfer {
        var outcome = result
        // The delegate runs first, so a result it merges into the item replaces the one passed in;
        // with the default delegate and a TransferItemImpl, the item's merged result is what gets
        // reported.
        queueDelegate.onItemFinished(item, outcome)
        item.result?.let {
            outcome = it
        }
        val status = ItemResultStatus.fromResult(outcome, fireNotification)
        // timestamp carries the Task id and is null when no Task was created.
        return FileTransfer(
            device, item.transferType, item.status, status, outcome,
            progressTracker.getElapsedMillis(), progressTracker.getDuration(),
            timestamp = job?.id, sequenceNumber = item.queuedDuration(helper.storage)
        )
    }

    /**
     * Tells listeners that a compressed attempt failed while the transfer continues uncompressed;
     * the result is marked TREAT_AS_SUCCESS and no sequenceNumber is set.
     */
    private fun reportCompressionFailure(e: HealthException) {
        val error = FailureException(FailureReason.DEVICE_FAILED_TRANSFER, "Compression failed", e)
        val fileTransfer = FileTransfer(
            device,
            item.transferType,
            item.status,
            ItemResultStatus.FAILURE,
            AgentResult.createFromError(error, ResultStatus.TREAT_AS_SUCCESS),
            progressTracker.getElapsedMillis(),
            progressTracker.getDuration(),
            timestamp = job?.id
        )
        notifier.notifyFileEnd(fileTransfer)
    }

    fun updatePriority(): Job = coroutineScope.launch {
        try {
            val priority = priorityLevel
            // Skips the request when the running Task already has this priority.
            if (job == null || job?.priority != priority) {
                job?.fetchChunk(priority)
            }
        } catch (ex: Exception) {
            logger.warn("Failed to update priority ${item.id}", ex)
        }
    }

    /**
     * Entry point for reads; whether compression is allowed comes from the settings for the item's
     * status.
     */
    @Throws(HealthException::class, DeviceNotConnectedException::class)
    suspend fun DeviceFileService?.transfer(
        item: TransferItem,
        progress: (Long, Long) -> Unit
    ) {
        val allowCompression = helper.settings.shouldCompress(item.status)
        readWithRetry(item, progress, allowCompression)
    }

    /**
     * Tries one write. On a HealthException, FailureClassifier picks at most one retry, and any
     * exception from that retry propagates; a null receiver throws DeviceNotConnectedException.
     */
    @Throws(HealthException::class, DeviceNotConnectedException::class)
    suspend fun DeviceFileService?.writeWithRetry(
        item: TransferItem,
        progress: (Long, Long) -> Unit
    ) {
        val allowCompression = helper.settings.shouldCompress(item.status)
        try {
            this?.write(item, progress, allowCompression) ?: throw DeviceNotConnectedException()
        } catch (ex: HealthException) {
            val action = FailureClassifier.restartOptionsFor(item, ex, logger)
            when {
                action?.resetOffset == true -> {
                    val compress = if (action.disableCompression) false else allowCompression
                    // Restarts from zero: the timestamp is reset, and isInitialRequest = false
                    // makes write() delete the partial file first.
                    item.updateTimestamp(0L)
                    this?.write(item, progress, compress, isInitialRequest = false)
                        ?: throw DeviceNotConnectedException()
                }
                action?.disableCompression == true -> {
                    reportCompressionFailure(ex)
                    // The uncompressed retry keeps isInitialRequest true, so nothing is deleted
                    // before it.
                    this?.write(item, progress, false) ?: throw DeviceNotConnectedException()
                }
                else -> throw ex
            }
        }
    }

    /**
     * Unlike the write path, the compression fallback recurses, so the uncompressed attempt can
     * still be restarted from offset zero after a later classified failure.
     */
    private suspend fun DeviceFileService?.readWithRetry(
        item: TransferItem,
        progress: (Long, Long) -> Unit,
        allowCompression: Boolean
    ): Unit = try {
        val offset = item.fileData?.size
        logger.debug("Start read for ${item.id} from offset $offset")
        this?.read(item, progress, allowCompression) ?: throw DeviceNotConnectedException()
    } catch (ex: HealthException) {
        val action = FailureClassifier.restartOptionsFor(item, ex, logger)
        if (action?.resetOffset == true) {
            val compress = if (action.disableCompression) false else allowCompression
            // Clears the bytes already received so the buffer matches the explicit 0L start
            // offset.
            item.fileData?.reset()
            this?.read(item, progress, compress, 0L) ?: throw DeviceNotConnectedException()
        } else if (action?.disableCompression == true) {
            reportCompressionFailure(ex)
            this?.readWithRetry(item, progress, false) ?: throw DeviceNotConnectedException()
        } else {
            throw ex
        }
    }

    private suspend fun DeviceFileService.write(
        item: TransferItem,
        progress: (Long, Long) -> Unit,
        compress: Boolean,
        isInitialRequest: Boolean = true
    ) {
        val uploadData = item.dataSource
        // Requires both a data source and the phone-to-device direction.
        if (uploadData == null || item.direction != FileTransferDirection.PHONE_TO_DEVICE) {
            throw IllegalAccessException("Attempted to write an upload item")
        }

        // A retried upload first removes what the previous attempt left on the device
        if (!isInitialRequest) {
            try {
                deleteFile(item.status.id)
            } catch (ex: Exception) {
                logger.error("Failed to delete partially written file ${item.id}", ex)
            }
        }

        progressTracker.start()
        // A known device path is streamed to directly; otherwise the item's status id and data
        // type are used.
        if (item.status.devicePath != null) {
            val path = item.status.devicePath
                ?: throw FailureException(FailureReason.SKIPPED, "Path name not currently available")
            openStream(item.id, path, priorityLevel, uploadData, compress)
        } else {
            createDownload(item.status.id, item.dataType, priorityLevel, uploadData, compress)
        }.also {
            it.addProgressListener(progress)
            // job is set after run() and before await(), so terminate() and updatePriority() can
            // reach the Task while it is in progress.
            it.run()
            job = it
            it.await()
            progressTracker.updateEndTime()
        }
    }

    private suspend fun DeviceFileService.read(
        item: TransferItem,
        progress: (Long, Long) -> Unit,
        compress: Boolean,
        offset: Long? = null
    ) {
        val downloadData = item.fileData
        if (downloadData == null || item.direction != FileTransferDirection.DEVICE_TO_PHONE) {
            throw IllegalAccessException("Attempted to read a download item")
        }

        progressTracker.start()
        // The start offset defaults to the bytes already held, so a resumed read with 4096 bytes
        // buffered asks for data from 4096; the reset path passes 0L.
        createUpload(
            item.status.id,
            priorityLevel,
            offset ?: downloadData.size,
            item.totalSize,
            downloadData,
            compress
        ).also {
            it.addProgressListener(progress)
            it.run()
            job = it
            it.await()
            progressTracker.updateEndTime()
        }
    }

    private suspend fun execute() {
        try {
            logger.info("execute start: $id")
            // Each progress tick updates the item with the current count, notifies listeners and
            // lets the tracker record the first progress.
            val result = performTransfer { current, total ->
                item.updateTimestamp(current)
                notifier.notifyFileProgress(item, current, total)
                progressTracker.recordFirstTime(current)
            }

            if (!result.status.isRetryable()) {
                logger.info("execute complete: $id $result")
            } else {
                logger.warn("execute failed: $id $result")
            }

            notifier.notifyTaskResult(this@AbstractActiveTransfer, result)
        } catch (e: Exception) {
            logger.error("execute unexpected failure: $id", e)
            // Any unexpected exception becomes an INTERNAL_ERROR result, so listeners still
            // receive a result.
            val transferFailure = FailureException(FailureReason.INTERNAL_ERROR, e)
            notifier.notifyTaskResult(this@AbstractActiveTransfer, AgentResult.createFromError(transferFailure))
        }

        // item.result is read after the notifications, and the flag is false only for a
        // DEVICE_INTERRUPTED failure; the entry is null once the device is gone from helper.
        queue.respond(
            helper.getEntry(device.displayName),
            item,
            item.result?.failure != FailureReason.DEVICE_INTERRUPTED
        )

        // A missing or retryable result ends the launched job through start()'s
        // CancellationException handler, which runs onCancel instead of postExecute.
        if (item.result == null || item.result?.failure?.isRetryable() == true) {
            throw CancellationException("Batch cancelled")
        }
    }

    companion object {
        /**
         * Uses the queue for helper, scope and device and as both delegates.
         */
        fun create(
            manager: FileTransferQueue,
            nextItem: TransferItem
        ): AbstractActiveTransfer = create(
            manager.helper,
            manager.scope,
            manager.device,
            nextItem,
            queueDelegate = manager,
            notificationDelegate = manager
        )

        /**
         * Only PHONE_TO_DEVICE yields a WriteActiveTransfer; every other direction,
         * DEVICE_TO_PHONE included, builds a ReadActiveTransfer.
         */
        fun create(
            helper: DeviceConfig,
            coroutineScope: CoroutineScope,
            device: DeviceInfo,
            nextItem: TransferItem,
            queueDelegate: QueueDelegate,
            notificationDelegate: FileEventNotifier.FileEventSink
        ): AbstractActiveTransfer = when (nextItem.direction) {
            FileTransferDirection.PHONE_TO_DEVICE -> WriteActiveTransfer(
                helper, coroutineScope, device, nextItem, queueDelegate, notificationDelegate
            )
            else -> ReadActiveTransfer(
                helper, coroutineScope, device, nextItem, queueDelegate, notificationDelegate
            )
        }
    }
}
