/*
 * Fetches one item's file info from a device service, at most once per responder, because the
 * running flag is never reset. The fetch runs in the given scope and is kept in job so that cancel
 * can stop it. The priority comes from the queue delegate when it knows the item; otherwise it may
 * become 20, or stays null.
 */
package com.garmin.health

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class TransferStatusResponder(
    private val coroutineScope: CoroutineScope,
    private val queueDelegate: AbstractActiveTransfer.QueueDelegate
) {

    private var job: Job? = null

    private val running = AtomicBoolean(false)

    suspend fun respond(service: DeviceFileService?, item: TransferItem, withPriority: Boolean) {
        if (
            running.compareAndSet(false, true) &&
            service != null
        ) {
            val launchedJob = coroutineScope.launch {
                if (!withPriority) {
                    service.fetchFileInfo(item.id, null)
                } else {
                    val priority = queueDelegate.getPriorityOf(item)
                    if (priority != null) {
                        service.fetchFileInfo(item.id, priority)
                    } else {
                        // items ranked 20 or above get priority 20 when the queue delegate allows it
                        var updatedPriority = priority
                        if (item.transferType.retryDelay >= 20) {
                            if (queueDelegate.shouldCancel(20, item.id)) {
                                updatedPriority = 20
                            }
                        }
                        service.fetchFileInfo(item.id, updatedPriority)
                    }
                }
            }
            job = launchedJob
            // If the fetch takes longer than 25000 ms, a TimeoutCancellationException reaches the
            // caller; the launched job belongs to coroutineScope and keeps running until cancel is
            // called.
            withTimeout(TIMEOUT_MS) {
                launchedJob.join()
            }
        }
    }

    fun cancel() {
        job?.cancel()
    }

    companion object {
        private const val TIMEOUT_MS = 25000L
    }
}
