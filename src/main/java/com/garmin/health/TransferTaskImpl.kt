package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A single file transfer with the device.
 *
 * Each task owns its own [CoroutineScope]. The transfer coroutine runs on that scope,
 * and the scope is cancelled once the transfer is done (successfully or not).
 */
internal class TransferTaskImpl(
    private val taskName: String,
    private val fileId: UUID,
    initialPriority: Int,
    private val protoRequests: FileTransferProtoRequests,
    private val timeoutMillis: Long = DEFAULT_TIMEOUT_MS
) : Task {

    private var _totalBytes: Long? = null
    override fun getId(): Long? = _totalBytes

    override fun getUuid(): UUID = fileId

    private var _deviceHandle: Int? = null
    /**
     * Guards _deviceHandle and _priority.
     */
    private val lock = ByteArray(0)

    private var _priority: Int = initialPriority
    override fun getPriority(): Int = synchronized(lock) { _priority }

    private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("FT#TransferTask[$uuid]")
    /**
     * Copy-on-write iteration works on a snapshot, so a listener can remove itself while
     * onProgress is running. The same listener instance is stored only once.
     */
    private val progressListeners = CopyOnWriteArraySet<(completed: Long, total: Long) -> Unit>()

    // The task's scope. Cancelled when the transfer is done (successfully or not).
    // Cancelling this scope also cancels the pending CompletableDeferreds below.
    private val job = SupervisorJob()
    val scope: CoroutineScope = CoroutineScope(
        job + Dispatchers.Default + CoroutineName("TransferTask[$uuid]")
    )

    // --- Completion events ---
    // All events are children of [job], so cancelling the scope cancels any still pending.
    // [handleDeferred]: transfer handle reported by the setup step
    // [transferDone]: the transfer operation has finished
    // [statusReceived]: TransferStatusRequest notification received from device
    // [finished]: the task is done, or the first progress update has arrived
    private val handleDeferred = CompletableDeferred<Int>(parent = job)
    private val transferDone = CompletableDeferred<Unit>(parent = job)
    private val statusReceived = CompletableDeferred<Unit>(parent = job)
    /**
     * An anonymous object rather than a lambda, so that `this` is the listener itself and it can
     * remove itself; inside a lambda, `this` would be the task.
     */
    private val finished = CompletableDeferred<Unit>(parent = job).also { fin ->
        // Completes [finished] on the first progress update, then removes itself.
        val l = object : Function2<Long, Long, Unit> {
            override fun invoke(completed: Long, total: Long) {
                fin.complete(Unit)
                progressListeners.remove(this)
            }
        }
        progressListeners.add(l)
    }

    companion object {
        // Default timeout for waiting on the device's status notification and in run().
        const val DEFAULT_TIMEOUT_MS = 30_000L
    }

    val deviceHandle: Int?
        get() = synchronized(lock) { _deviceHandle }

    fun setTotalBytes(bytes: Long?) {
        _totalBytes = bytes
    }

    private fun setDeviceHandle(handle: Int?) {
        synchronized(lock) {
            _deviceHandle = handle
        }
        // Unblock any waiters on handleDeferred.
        handle?.let { handleDeferred.complete(it) }
    }

    fun setPriority(priority: Int) {
        synchronized(lock) {
            _priority = priority
        }
    }

    override suspend fun fetchChunk(newPriority: Int) {
        // Fail right away if this task's scope is no longer active (transfer finished).
        if (!scope.isActive) {
            throw PriorityUpdateException(
                "Priority update failed: Transfer is already complete"
            )
        }

        val uuid = try {
            // If the scope is cancelled before a handle arrives, await() throws a
            // CancellationException. That is an Exception, so it is caught here and turned into a
            // PriorityUpdateException.
            handleDeferred.await()
        } catch (e: Exception) {
            logger.error("Update priority failed", e)
            throw PriorityUpdateException(
                "Priority update failed: ${e.message}"
            )
        }
        protoRequests.sendPriorityUpdateRequest(uuid, newPriority)
        setPriority(newPriority)
    }

    // Waits at most timeoutMillis for [finished].
    override suspend fun run() {
        // The timeout result is discarded, so this returns normally after timeoutMillis even if
        // the task never finished.
        withTimeoutOrNull(timeoutMillis) {
            finished.await()
        }
    }

    override fun addProgressListener(listener: (completed: Long, total: Long) -> Unit) {
        progressListeners.add(listener)
    }

    /**
     * Fail the task with the given exception and stop its scope.
     *
     * handleDeferred, transferDone and statusReceived are completed exceptionally with [e];
     * finished is completed normally.
     */
    fun failWith(e: HealthException) {
        // The deferreds are completed before scope.cancel(). As children of job they would
        // otherwise end with a CancellationException, and waiters would not see e. Deferreds that
        // are already complete keep their result, so a finished transfer stays successful and
        // repeated calls change nothing.
        handleDeferred.completeExceptionally(e)
        transferDone.completeExceptionally(e)
        statusReceived.completeExceptionally(e)
        finished.complete(Unit)
        // Stops the transfer coroutine too, so a device failure or cancel() ends a transfer that
        // is still running.
        scope.cancel()
    }

    private fun onProgress(completed: Long, total: Long) {
        progressListeners.forEach { listener ->
            try {
                listener(completed, total)
            } catch (e: Exception) {
                logger.error("Progress listener threw exception: ${e.message}")
            }
        }
    }

    fun onTransferStatus(transferStatus: GDIFileAccess.TransferStatusRequest) {
        if (transferStatus.hasFailureReason()) {
            val errorUUID = if (transferStatus.hasUid()) {
                transferStatus.uid.toUuid()
            } else {
                null
            }
            val errorCode = if (transferStatus.hasTransportErrorCode()) {
                transferStatus.transportErrorCode
            } else {
                null
            }
            val errorProviderId = if (transferStatus.hasTransportProviderId()) {
                transferStatus.transportProviderId
            } else {
                null
            }
            val transportStatus = if (transferStatus.hasTransportStatus()) {
                transferStatus.transportStatus
            } else {
                null
            }
            val errorMessage = "Transfer failed: uid=$errorUUID, status=${transferStatus.failureReason}, " +
                "code=$errorCode, provider=$errorProviderId, transportStatus=$transportStatus"
            logger.error(errorMessage)
            val reason = TransferStatusException(transferStatus.failureReason, errorMessage)
            failWith(reason)
        } else {
            // Only the first completion counts; a success status that arrives after failWith() has
            // no effect.
            statusReceived.complete(Unit)
        }
    }

    /**
     * Launch the transfer coroutine on the task's own scope.
     *
     * The completion callback is invoked in a finally block (regardless of success,
     * failure, or cancellation).
     *
     * Exceptions thrown inside the coroutine are routed to [failWith].
     */
    fun startTransfer(
        setup: suspend () -> TransferItemResponse,
        transfer: suspend (TransferItemResponse, (Long, Long) -> Unit) -> Unit,
        completion: (() -> Unit)? = null
    ) {
        scope.launch {
            try {
                this@TransferTaskImpl.transfer(setup, transfer)
            } catch (e: Exception) {
                if (isExpectedFailure(e)) {
                    val msg = e.message
                    // Avoids a doubled prefix. With taskName "Upload", the message "Upload timed
                    // out" is kept as is, "timed out" becomes "Upload timed out", and a null
                    // message becomes "Upload null".
                    val text = if (msg == null || !msg.startsWith(taskName)) {
                        "$taskName $msg"
                    } else {
                        msg
                    }
                    logger.warn(text)
                } else {
                    logger.error("$taskName failed", e)
                }
                failWith(toTransferException(e, "$taskName failed"))
            } finally {
                // Cancel this task's scope and run the completion callback.
                scope.cancel()
                completion?.invoke()
            }
        }
    }

    private suspend fun transfer(
        setup: suspend () -> TransferItemResponse,
        transfer: suspend (TransferItemResponse, (Long, Long) -> Unit) -> Unit
    ) {
        // Run the setup step.
        val item = try {
            setup()
        } catch (e: Exception) {
            throw toTransferException(e, "$taskName failed: Error during setup")
        }

        // Provide the transfer handle as early as possible.
        setDeviceHandle(item.transferHandle)

        // Stop here if the task has been cancelled in the meantime.
        scope.ensureActive()

        // Run the transfer. Errors are logged and recorded on transferDone; the status
        // notification is still awaited afterwards.
        try {
            transfer(item, ::onProgress)
            transferDone.complete(Unit)
            logger.debug("$taskName transfer completed ${deviceHandle}")
        } catch (e: Exception) {
            if (isExpectedFailure(e)) {
                logger.warn("$taskName ${e.message}")
            } else {
                logger.error("$taskName transfer failed", e)
            }
            val transferError = toTransferException(e, "$taskName failed: Error ${e.message}")
            transferDone.completeExceptionally(transferError)
            // A device-reported failure also fails the status wait.
            if (transferError is TransferStatusException) {
                // Without this, the status wait below would block for the full timeoutMillis on a
                // failure the device already reported.
                statusReceived.completeExceptionally(transferError)
            }
        }

        // Wait for the device's status notification, at most timeoutMillis.
        try {
            withTimeout(timeoutMillis) {
                statusReceived.await()
            }
        } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
            logger.error("$taskName failed: device did not send status notification")
            // Records the timeout on statusReceived, so await() can tell a missing notification
            // apart from a device error.
            statusReceived.completeExceptionally(e)
        } catch (e: Exception) {
            logger.error("$taskName failed", e)
        }

        finished.complete(Unit)
    }

    private fun toTransferException(e: Exception, fallback: String): HealthException {
        val existing: HealthException? = when {
            e is HealthException -> e
            // Unwraps only one level of cause; anything deeper gets wrapped again with the
            // fallback message.
            e.cause is HealthException -> e.cause as HealthException
            else -> null
        }
        return existing ?: HealthException(fallback, e)
    }

    /**
     * Expected failures are logged at info level without a stack trace; all others are logged with
     * the exception.
     */
    private fun isExpectedFailure(e: Exception): Boolean {
        if (e is HealthException) {
            if (e is TransferCancelledException) return true
            if (e is ItemAccessException) {
                when (e.itemAccessResult) {
                    GDIFileAccess.ItemAccessResult.ITEM_TYPE_NOT_SUPPORTED, GDIFileAccess.ItemAccessResult.UNKNOWN_ITEM,
                    GDIFileAccess.ItemAccessResult.NO_AVAILABLE_RESOURCES, GDIFileAccess.ItemAccessResult.NO_SPACE ->
                        return true
                    else -> false
                }
            }
            if (e is TransferStatusException) {
                when (e.failureReason) {
                    GDIFileAccess.TransferStatusRequest.FailureReason.ITEM_DELETED, GDIFileAccess.TransferStatusRequest.FailureReason.HIGHER_PRIORITY_REQUEST_RECEIVED,
                    GDIFileAccess.TransferStatusRequest.FailureReason.CANCELLED_BY_CLIENT,
                    GDIFileAccess.TransferStatusRequest.FailureReason.CANCELLED_BY_DEVICE ->
                        return true
                    else -> false
                }
            }
        }
        return false
    }

    /**
     * Suspend until both the transfer and the device status notification have completed.
     *
     * - Returns normally when both completed successfully.
     * - If the transfer failed and the status wait timed out, the transfer exception is thrown.
     * - Otherwise a status error is thrown, wrapped in a [HealthException] if not already one.
     * - If only the transfer failed, the transfer exception is thrown.
     */
    override suspend fun await() {
        val transferEx: Exception? = try {
            transferDone.await()
            null
        } catch (e: Exception) {
            e
        }
        val statusErr: Exception? = try {
            statusReceived.await()
            null
        } catch (e: Exception) {
            e
        }

        // Releases callers of run() once both outcomes are known.
        finished.complete(Unit)

        when {
            transferEx == null && statusErr == null -> {
                // Transfer done and device confirmed receipt.
            }
            statusErr != null -> {
                // A status timeout after a failed transfer follows from that failure, so the
                // transfer's own error is thrown instead.
                if (transferEx != null && statusErr is TimeoutCancellationException) {
                    throw transferEx
                }
                throw (statusErr as? HealthException) ?: HealthException("Transfer error", statusErr)
            }
            else -> {
                // transferEx != null && statusErr == null
                throw transferEx!!
            }
        }
    }

    /**
     * Ends the task through failWith, so finished completes normally and run() returns.
     */
    override fun cancel() {
        failWith(TransferCancelledException())
    }
}
