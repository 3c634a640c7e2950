package com.garmin.device.filetransfer.core.analytics.omt

import com.garmin.health.ResultStatus
import com.garmin.health.OmtAnalyticEvent
import com.garmin.health.AnalyticsSender as BaseAnalyticsSender
import com.garmin.health.BatchTransferEventDetails
import com.garmin.health.DeviceInfo
import com.garmin.health.DownloadStatus
import com.garmin.health.FailureReason
import com.garmin.health.FileTransfer
import com.garmin.health.OmtAnalytics
import androidx.annotation.VisibleForTesting
import java.util.concurrent.ConcurrentHashMap

/**
 * Collects file transfer events per device and sends
 * them to OMT analytics in size-limited batches.
 */
open class AnalyticsSender(
    enabled: Boolean = false,
) : BaseAnalyticsSender(enabled) {
    companion object {
        // max estimated payload size of one batch
        private const val MAX_BATCH_SIZE = 30_000
    }

    /**
     * Holds pending events keyed by device display name. Only flush creates a device's list, so
     * sendDetails drops events for a device that has not been flushed yet.
     */
    private val eventsByKey = ConcurrentHashMap<String, ArrayList<Pair<FileTransfer, FileTransferInfo>>>()

    /**
     * Flushes the [FileTransferInfo]
     * information acquired under the [deviceInfo]
     * from the internal cache and sends it
     * in batches.
     *
     * @return the number of events flushed
     */
    @Synchronized
    private fun flush(
        deviceInfo: DeviceInfo,
    ): Int {
        // put swaps in an empty list and returns the old one. On a device's first flush it returns
        // null, so nothing is sent and 0 is returned.
        var count = 0

        // remove from internal storage
        eventsByKey.put(
            deviceInfo.displayName,
            arrayListOf()
        )?.run {
            // map to file transfer info
            val events = map { it.second }

            // split the events into batches by their estimated size
            var eventCount = 0
            var currentBatch = ArrayList<FileTransferInfo>()

            while (eventCount < events.size) {
                var size = 500 // starting size
                // The do-while always takes at least one event, so an oversized event still goes
                // out alone. A batch closes only after the event that reaches the limit. With
                // zero-size events that is 500 + 300 × 99 = 30,200, which gives 99 events per
                // batch.
                do {
                    val event = events[eventCount++]
                    size += (300 + event.estimatedSize()) // per-event overhead + event size
                    currentBatch.add(event)
                } while (eventCount < events.size && size < MAX_BATCH_SIZE)

                // dispatch each batch now
                send(SyncAnalyticEventBuilder.FileTransferEventBuilder().addFileTransfers(
                    device = deviceInfo,
                    fileTransfers = currentBatch,
                ))

                count += currentBatch.size
                currentBatch.clear()
            }
        }

        return count
    }

    override fun sendDetails(
        details: FileTransfer,
    ) {
        when {
            // Skipped file-type blocking failures are never recorded.
            details.result?.status == ResultStatus.FILE_TYPE_BLOCKING_FAILURE &&
                details.error?.failure == FailureReason.SKIPPED -> {
                return
            }
        }
        synchronized(this) {
            val deviceInfo = details.device

            val events = eventsByKey[deviceInfo.displayName]

            // Replace an app-interrupted event of the same file
            // with the new event.
            val interruptedKey = events?.firstOrNull {
                it.first.run {
                    (
                            metadata.id == details.metadata.id
                                    &&
                                    error?.failure == FailureReason.APP_INTERRUPTED
                            )
                }
            }
            interruptedKey
                ?.run {
                    events?.remove(this)
                }

            // then add and save
            events?.add(details to FileTransferInfo.fromEventDetails(details))
        }
    }

    override fun sendStatus(
        status: BatchTransferEventDetails,
    ) {
        // errorStage holds the number of events flushed. It is zero when nothing was pending.
        val errorStage = flush(status.deviceInfo)

        // send a finished event only if events were
        // flushed or there were no items
        if  (status.eventType.isFinished &&
                (errorStage > 0 ||
                 status.eventType == DownloadStatus.NO_ITEMS)) {
            send(
                SyncAnalyticEventBuilder.BatchEventBuilder().applyBatchTransfer(
                    status)
            )
        }
    }

    @VisibleForTesting(otherwise = 2)
    internal open fun send(
        builder: SyncAnalyticEventBuilder,
    ) {
        // Without the OMT delegate (analytics not initialized) no event is built or dispatched.
        OmtAnalytics.delegate
            ?.let { builder.build(it) }
            ?.run {
                OmtAnalytics.dispatchEvent(
                    OmtAnalyticEvent(this),
                    true
                )
            }
    }
}
