/*
 * Runs ad-hoc file transfers for one device one after another, apart from the batch queue. enqueue
 * checks that the item is eligible, then launches a coroutine that waits its turn on the shared
 * runner before runTransfer starts an AbstractActiveTransfer, keeps it in activeItem while joining
 * it, and turns the outcome into a QueueFailure. handleFailure uses that failure to decide whether
 * to call the caller's scheduleRetry. interruptCurrentItem may cancel the active transfer from
 * another thread, and a set interruptReason makes later queued items skip until enqueue clears it
 * while the device is ready.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * This delegate accepts ad-hoc transfer requests and runs them one at a time.
 *
 * Flow:
 * ```
 *      enqueue()
 *          │
 *          ▼
 *      coroutineScope.launch { afterPrevious { runTransfer() } }
 *          │
 *          ▼
 *      AbstractActiveTransfer.start()
 * ```
 */
internal class AdHocQueue(
    private val helper: DeviceConfig,
    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) val batch: SessionProvider,
    private val device: DeviceInfo,
    private val coroutineScope: CoroutineScope,
    private val verbose: Boolean = false,
    private val adHocAgentFunc: () -> FileTransferService? = { helper.settings.getAdHocTransferAgent() }
) : AbstractActiveTransfer.QueueDelegate, SessionProvider {

    // Outcome of one run; a null reason means there is nothing to report, so handleFailure returns
    // without logging or retrying.
    data class QueueFailure(
        val item: TransferItem,
        val reason: FailureReason?,
        val error: Throwable?
    ) {
        companion object DEFAULT_FACTORY {
            fun empty(item: TransferItem) = QueueFailure(
                item = item,
                reason = null,
                error = null
            )

            fun skipped(item: TransferItem) = QueueFailure(
                item = item,
                reason = FailureReason.SKIPPED,
                error = null
            )

            /**
             * Both fields are null when the item has no result yet.
             */
            fun fromResult(item: TransferItem): QueueFailure {
                val result = item.result
                return QueueFailure(
                    item = item,
                    reason = result?.failure,
                    error = result?.error
                )
            }

            /**
             * Only a retryable result status yields a reportable failure; a missing or
             * non-retryable result becomes empty and is ignored.
             */
            fun fromResultOrNone(item: TransferItem): QueueFailure {
                return if (item.result?.status?.isRetryable() == true) {
                    fromResult(item)
                } else {
                    empty(item)
                }
            }

            /**
             * The reason comes first from the exception's own failure, then from the item's
             * recorded failure, else AGENT_INTERNAL_ERROR; a recorded result error wins over the
             * thrown one.
             */
            fun fromException(item: TransferItem, ex: Throwable): QueueFailure {
                return QueueFailure(
                    item = item,
                    reason = (ex as? FailureException)?.failure
                        ?: item.result?.failure ?: FailureReason.AGENT_INTERNAL_ERROR,
                    error = item.result?.error ?: ex
                )
            }
        }

        override fun toString() = "failure=${reason ?: "none"}, ex=${error?.message}"
    }

    private val logger = LoggerFactory.getLogger("CFT#AdHocQueue@${device.displayName}")

    private val notifier = FileEventNotifier.DeviceFileEventNotifier(
        device = device,
        syncStatus = this,
        logger = LogSupport.Logger(logger),
        caller = "notifyFileEventAdHoc")

    // Every launched run goes through afterPrevious on this one instance, so transfers never
    // overlap.
    private val lock = SingleRunner()

    // Holds a value only while runTransfer joins a transfer. It is atomic because getSession and
    // interruptCurrentItem read it from other threads.
    private val activeItem = AtomicReference<AbstractActiveTransfer?>(null)

    /** Reason the current device is interrupted */
    private val interruptReason = AtomicReference<String?>(null)

    // The active ad-hoc transfer's type serves as this provider's session and is null when idle;
    // the notifier receives this object as its sync status.
    override fun getSession(): MessagePriority? = activeItem.get()?.item?.transferType

    fun clearStaleInterrupt() {
        // getAndSet clears the reason and returns the old one in a single step, so only a reason
        // that really existed is logged.
        interruptReason.getAndSet(null)?.let { logger.debug("Clear stale interrupt: $it") }
    }

    /** Process this item in Ad-Hoc queue if agent supports it. */
    private fun canRun(item: TransferItem): Boolean {
        // All four checks must pass, and they run in order, so the agent is queried only for items
        // whose transfer type has a retryDelay of at most 36.
        return item.status.hasAdHocLatency() &&
            item.transferType.retryDelay <= 36 &&
            canHandleFile(item.status) &&
            isDeviceReady()
    }

    fun enqueue(item: TransferItem, scheduleRetry: (TransferItem) -> Unit): Boolean {
        if (!canRun(item)) {
            return false
        }

        // New session is starting, clear a stale interrupt
        if (isDeviceReady()) {
            clearStaleInterrupt()
        }

        coroutineScope.launch {
            lock.afterPrevious {
                runTransfer(item, scheduleRetry)
            }
        }

        // True means the item was accepted and launched, not that the transfer has run or
        // succeeded.
        return true
    }

    /** Check if the agent is enabled and capable of handling [metadata]. */
    private fun canHandleFile(metadata: FileMetadata): Boolean {
        // The agent is looked up again on each call, so a change in settings applies to the next
        // check.
        val agent = adHocAgentFunc()
        return agent != null && agent.canAgentHandle(device, metadata)
    }

    /**
     * To run an ad hoc transfer, the following must be true:
     * 1. The device has an entry in [helper]
     * 2. Batch queue is idle
     */
    private fun isDeviceReady() = helper.getEntry(device.displayName) != null &&
        batch.session == null

    /** Returns true if the queue has been interrupted. */
    fun hasInterruptReason() = interruptReason.get() != null

    /**
     * Cancels a lower priority transfer currently running in the ad-hoc queue.
     *
     * @return the active item, if any.
     */
    fun interruptCurrentItem(
        priority: MessagePriority?,
        result: AgentResult = AgentResult.createFailure(FailureReason.APP_INTERRUPTED)
    ): AbstractActiveTransfer? {
        val item = activeItem.get()
        if (item != null) {
            // The reason is set even when the active item is kept, so items queued behind it are
            // skipped.
            interruptReason.set("interruptCurrentItem")
            // A smaller retryDelay counts as higher priority. With an active retryDelay of 10, an
            // incoming 20 cancels it and an incoming 5 waits; a null priority always cancels.
            if (priority == null || priority.retryDelay >= item.item.transferType.retryDelay) {
                onItemFinished(item.item, result)
                item.terminate(true, result.failure)
                logger.debug("cancel active Ad Hoc item ${item.id} ${result.failure}")
            } else {
                // The current item is a higher priority!
                logger.debug("wait for higher priority Ad Hoc item ${item.id}")
            }
        }
        return item
    }

    /** Run the actual transfer and trigger any retry. */
    private suspend fun runTransfer(item: TransferItem, scheduleRetry: (TransferItem) -> Unit) {
        // A skipped item has reason SKIPPED and no error, so handleFailure retries it if the agent
        // can still handle the file.
        val failure = if (!isDeviceReady() || hasInterruptReason()) {
            QueueFailure.skipped(item)
        } else {
            logger.info("Ad Hoc ${item.direction.code} started directly for ${item.id}")
            try {
                AbstractActiveTransfer.create(helper, coroutineScope, device, item, this, notifier)
                    .also {
                        // activeItem is set before join so that interruptCurrentItem can reach the
                        // transfer while it runs.
                        activeItem.set(it)
                        if (verbose) logger.debug("activeAdHoc=${it.id}, ${it.item.transferType}")
                    }.join()
                QueueFailure.fromResultOrNone(item)
            } catch (t: Throwable) {
                QueueFailure.fromException(item, t)
            } finally {
                // Runs on success and on exception alike, so a failed transfer never stays active.
                activeItem.set(null)
                if (verbose) logger.debug("activeAdHoc=null")
            }
        }
        if (verbose) logger.debug("$failure")
        handleFailure(failure, scheduleRetry)
    }

    /** Logs a failed transfer and schedules a retry when the item may still succeed. */
    private fun handleFailure(failure: QueueFailure, scheduleRetry: (TransferItem) -> Unit) {
        val reason = failure.reason
        if (reason == null) {
            return
        }
        val error = failure.error
        val action: String
        // Checks are taken in order. With no error, the retry depends only on the agent. With an
        // error, a retry happens unless the agent gave up on the file, or the result is
        // non-retryable while the batch queue is idle.
        val retry = if (error == null && canHandleFile(failure.item.status)) {
            action = "unable to start new item"
            true
        } else if (error == null) {
            action = "no longer relevant to agent"
            false
        } else if (!canHandleFile(failure.item.status)) {
            action = "task failed and agent disabled retry: ${error.message}"
            false
        } else if (failure.item.result?.status?.isRetryable() == false && batch.session == null) {
            action = "task failed and agent disabled retry: ${error.message}"
            false
        } else {
            action = "task failed: ${error.message}"
            true
        }
        val title = "AdHocRetry=$retry ${failure.item.id}: $action"
        // The entry is logged as an error when no retry follows.
        logger.logWarningOrError(title, { !retry })
        if (error is CancellationException ||
            (error is FailureException && error.failure.isRetryable())
        ) {
            // compareAndSet keeps the first recorded reason. A cancellation or a retryable failure
            // marks the queue as interrupted, so later runs skip.
            interruptReason.compareAndSet(null, "runTransfer")
        }
        if (retry) scheduleRetry(failure.item)
    }
}
