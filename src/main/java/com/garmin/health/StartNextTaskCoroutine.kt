/*
 * Waits for the previous transfer to finish or cancel, then starts another task unless the next
 * item's id is still collected for the given priority.
 */
package com.garmin.health

class StartNextTaskCoroutine(
    val previous: AbstractActiveTransfer?,
    val priority: MessagePriority?,
    val transferManager: FileTransferQueue,
    val next: AbstractActiveTransfer
) {
    suspend operator fun invoke() {
        previous?.run {
            transferManager.logger.debug("await finish/cancel isComplete=${isFinished} for $id")
            await()
        }
        if (priority == null || next.item.creationIdValue in ItemListResponseBuilderTag.collectIds(
                transferManager.helper,
                priority
            )
        ) { //Check if queue is still valid on finish
            return
        }
        // A priority from the batch tracker takes precedence; only when it yields null does the
        // task start again at the given priority.
        transferManager.batchTracker.nextPriority()?.apply {
            transferManager.startNextTask(this)
        } ?: run {
            transferManager.startNextTask(priority)
        }

    }
}
