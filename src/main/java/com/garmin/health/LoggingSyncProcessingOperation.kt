/*
 * Runs asynchronous logging processing for one device address as a sync operation with a
 * fifteen-second timeout. runOperation starts the processing capability, stores the returned
 * Deferred in pendingOperation and suspends on it. cancel and isRunning read that field, so they
 * reach the work only after it is stored. Both kinds of progress from the capability mark this
 * operation as having progressed.
 */
package com.garmin.health

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.cancel

internal class LoggingSyncProcessingOperation(val address: String, val processingTimeout: Long, private val loggingProcessingCapability: ProcessingCapability<SyncMarker>, private val priority: Int) : ExpiringSyncOperation("HSA_LOGGING_PROCESSING", priority, 15.seconds) {

    private var pendingOperation: Deferred<SyncMarker?>? = null

    /**
     * The pending processing is cancelled first, with a message that carries both flags, and only
     * then does the inherited cancel run.
     */
    override fun cancel(explicit: Boolean, timedOut: Boolean) {
        LoggingSyncProcessingOperation.LOG.info("SyncTesting: Logging sync processing has been cancelled!")
        this.pendingOperation?.let { it.cancel("Logging sync processing operation was cancelled explicit=$explicit, timedOut=$timedOut") }
        super.cancel(explicit, timedOut)
    }

    public override fun getPriority(): Int {
        return this.priority
    }

    public override fun isRunning(): Boolean {
        // Returns false before runOperation has stored a Deferred, when processAsync returned
        // none, and after the Deferred has finished.
        return this.pendingOperation?.isActive ?: false
    }

    public override suspend fun runOperation(onProgress: (Int) -> Unit): SyncOperationResult {
        LoggingSyncProcessingOperation.LOG.info("SyncTesting: Running Logging Processing")
        // Both the plain progress signal and the percentage callback refresh this operation's progress state.
        val operation = this.loggingProcessingCapability.processAsync(this.address, this.processingTimeout, { operationDidProgress() }, SyncCompletionCallback(onProgress, this))
        this.pendingOperation = operation
        if (operation != null) {
            // await rethrows a cancellation or failure of the deferred, so SyncOperationResult is returned
            // only after normal completion. The returned marker is discarded.
            operation.await()
        }
        LoggingSyncProcessingOperation.LOG.info("SyncTesting: Logging Processing Complete")
        return SyncOperationResult()
    }

    companion object {
        val LOG: Logger = Logger.getLogger(LoggingSyncProcessingOperation::class.java)
    }
}
