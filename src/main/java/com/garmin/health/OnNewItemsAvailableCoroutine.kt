/*
 * Decides when to retry starting transfers after new items arrive. It waits for every queued job,
 * logs items whose ids are not in uuids, then schedules a delayed retry when a delay applies and
 * the flag is set. Otherwise, if any uuid is tracked, it schedules a short logging step. Short
 * delays run in-process; longer ones ask the background scheduler for a retry.
 */
package com.garmin.health

import com.garmin.device.filetransfer.core.background.BackgroundTransferScheduler
import androidx.work.ExistingWorkPolicy
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

class OnNewItemsAvailableCoroutine(val queue: ConcurrentLinkedQueue<Job>,
                                    val items: List<TransferRequest>,
                                    val delay: BackgroundTransferScheduler.Delay,
                                    val flag: AtomicBoolean,
                                    val transferManager: FileTransferQueue,
                                    val uuids: ConcurrentLinkedQueue<UUID>,
                                    val config: DataSyncBase) {
    suspend operator fun invoke() {
        // Waits until every job in the shared queue has completed before deciding.
        queue.joinAll()
        items.filterNot { uuids.contains(it.id) }.forEach {
            transferManager.logger.trace("onNewItemsAvailable: Skipped $it, Not relevant to upload agents")
        }
        when {
            delay != BackgroundTransferScheduler.Delay.NO_DELAY && flag.get() -> {
                // This branch needs a non-empty items list; first() throws on an empty one.
                val firstUuid = items.first().id
                // Seeded by the first item so the same batch always gets the same delay
                val nextItemDelayMillis = Random(firstUuid.hashCode()).nextLong(delay.minMillis, delay.maxMillis)
                // Delays up to the short maximum run OnNewItemsSmallDelayBlock in-process; longer
                // ones run the runnable below.
                if (nextItemDelayMillis <= BackgroundTransferScheduler.Delay.SHORT_DELAY.maxMillis) {
                    transferManager.logger.debug("Next startItem attempt scheduled for ${nextItemDelayMillis / 1000}s")
                    transferManager.syncScheduler.schedule(
                        delayMillis = nextItemDelayMillis,
                        runnable = OnNewItemsSmallDelayBlock(
                            transferManager,
                            nextItemDelayMillis,
                            items
                        )
                    )
                } else {
                    // LONG_DELAY replaces pending background work, other delays use
                    // APPEND_OR_REPLACE; without a context nothing is scheduled.
                    val runnable: () -> Unit = {
                        val workPolicy =
                            if (delay == BackgroundTransferScheduler.Delay.LONG_DELAY) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.APPEND_OR_REPLACE
                        config.context?.run {
                            transferManager.scheduler.scheduleBackgroundRetry(
                                this,
                                nextItemDelayMillis,
                                transferManager.device.deviceId(),
                                transferManager.helper.transferKey(),
                                workPolicy
                            )
                        }
                    }
                    val id = transferManager.syncScheduler.schedule(runnable, nextItemDelayMillis, 10L)
                    if (id != null) {
                        transferManager.logger.info("Next startItem attempt scheduled for ${id / 1000}s. Skip background scheduler")
                    }
                }
            }
            // Reached with NO_DELAY or a cleared flag: if any uuid is tracked, logging runs after
            // a random 750 to 1500 ms, otherwise nothing is scheduled.
            uuids.any() -> transferManager.syncScheduler.schedule(
                delayMillis = Random.nextLong(750L, 1500L),
                runnable = OnNewItemsNoDelayLogCoroutine(transferManager, items)
            )
        }
    }

}
