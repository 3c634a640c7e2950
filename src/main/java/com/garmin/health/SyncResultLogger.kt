/*
 * Tracks a single sync at a time. A STARTED event records the transfer kind. addPendingDetails
 * collects terminal per-file results. A SUCCESS, INTERRUPTED or FAILURE event takes a snapshot of
 * that state under the lock, clears it, and builds a multi-part text report that goes to the
 * logger and the TransferListener. REJECTED and NO_ITEMS events discard the state.
 */
package com.garmin.health

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Collects per-file transfer details during a sync and logs a summary once the sync ends.
 */
internal class SyncResultLogger(private val config: DataSyncBase, private val saver: TransferListener) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("CFT#SyncResult")
    }

    /**
     * Null means no STARTED event has been seen since the last clear, and in that case no summary
     * is produced.
     */
    private var startedDetails: MessagePriority? = null
    /**
     * Guards both startedDetails and pendingDetails.
     */
    private val lock = Any()
    private val pendingDetails = arrayListOf<FileTransfer>()

    fun logStatus(status: BatchTransferEventDetails) {
        when (status.eventType) {
            DownloadStatus.STARTED -> {
                synchronized(lock) {
                    startedDetails = status.transferKind
                }
                saver.onDeviceChanged(status.deviceInfo)
            }
            DownloadStatus.REJECTED, DownloadStatus.NO_ITEMS -> {
                clearState()
                // Only rejections with a retry delay of 30 or more produce a report.
                if (status.eventType == DownloadStatus.REJECTED && status.transferKind.retryDelay >= 30) {
                    val text = StringBuilder().apply {
                        append("*".repeat(20)).append(" SYNC REJECT: ").append(status.transferKind).append(" ").append("*".repeat(20)).append("\n")
                        append("IsConnected=").append(status.connected).append("\n")
                        append("Overall Reason=").append(status.extra?.message).append("\n")
                        append("*".repeat(53)).append("\n")
                    }.toString()
                    logger.warn(text)
                    saver.onDeviceUpdate(status.deviceInfo, text, status.eventType)
                }
            }
            DownloadStatus.SUCCESS, DownloadStatus.INTERRUPTED, DownloadStatus.FAILURE -> {
                val started: MessagePriority?
                val statuses = arrayListOf<FileTransfer>()
                // The snapshot and the clear happen together under the lock, so details added
                // afterwards belong to the next sync. clearState synchronizes on the same lock
                // again, which works because JVM monitors are reentrant.
                synchronized(lock) {
                    started = startedDetails
                    statuses.addAll(pendingDetails)
                    clearState()
                }
                // Without a matching STARTED event the collected details are dropped and nothing
                // is logged.
                val startKind = started ?: return
                var builder = StringBuilder()
                builder.append("*".repeat(20)).append(" SYNC STARTED: ").append(startKind).append(" ").append("*".repeat(19)).append("\n")
                val transferKind = status.transferKind
                val deviceDescription = status.deviceInfo.describeDevice()
                builder.append("*".repeat(20)).append(" SYNC RESULT: ").append(transferKind).append(": ").append(deviceDescription).append(" ").append("*".repeat(20)).append("\n")
                builder.append("Overall Sync Status=").append(status.eventType).append("\n")
                if (status.extra != null) {
                    builder.append("Overall Reason=").append(status.extra?.message).append("\n")
                }
                builder.append("IsConnected=").append(status.connected).append("\n")
                for (destination in config.uploadDestinations) {
                    val name = destination.name
                    val label = destination.getDeviceLabel(status.deviceInfo)
                    // A destination is listed only when both its name and its label for this
                    // device are non-empty.
                    if (name.isNotEmpty() && label.isNullOrEmpty().not()) {
                        builder.append(name).append("=").append(label).append("\n")
                    }
                }
                builder.append("Total Files=").append(status.total).append(": VisibleFailures=").append(status.failed).append("\n")
                // Failures without metadata are reported as GENERAL lines, using their result
                // message.
                val failures = status.failedFiles.filter { it.metadata == null }
                for (failure in failures) {
                    builder.append("GENERAL=").append(failure.resultHolder.message).append("\n")
                }
                for (details in statuses) {
                    val summary = details.describeDetails()
                    // Split the log output into chunks of at most about 4000 characters
                    if (((builder.length + summary.length) > 4_000)) {
                        val message = builder.toString()
                        // The lambda is true for any outcome other than SUCCESS.
                        logger.logWarningOrError(message, { status.eventType != DownloadStatus.SUCCESS }, false)
                        builder = StringBuilder()
                        builder.append("*".repeat(20)).append(" SYNC CONTINUED: ").append(status.transferKind).append(" ").append("*".repeat(19)).append("\n")
                    }
                    builder.append(summary).append("\n")
                }
                builder.append("*".repeat(53)).append("\n")
                val text = builder.toString()
                logger.logWarningOrError(text, { status.eventType != DownloadStatus.SUCCESS }, false)
                // Only the final chunk is passed to the listener; earlier chunks go only to the
                // log.
                saver.onDeviceUpdate(status.deviceInfo, text, status.eventType)
            }
            else -> {}
        }
    }

    private fun clearState() {
        synchronized(lock) {
            startedDetails = null
            pendingDetails.clear()
        }
    }

    /**
     * Produces one line per file. For example, a file with sequence number 3 and a total size of
     * 1024 gives "code: type(3)/1024B", followed by an optional disposition, an error message and
     * the metadata id.
     */
    private fun FileTransfer.describeDetails(): String {
        return StringBuilder().apply {
            append(metadata.direction.code).append(": ")
            append(metadata.dataType.fitTypeName())
            if (sequenceNumber != null) {
                append("(").append(sequenceNumber).append(")")
            }
            append("/").append(metadata.totalSize).append("B")
            // A disposition is appended only when a result exists and its status is not retryable.
            result?.status?.takeIf { !it.isRetryable() }?.let {
                append(": ")
                if (metadata.direction == FileTransferDirection.DEVICE_TO_PHONE) {
                    // For example, a non-GDXml file is ARCHIVED while any upload destination filter
                    // excludes flags, and CACHED otherwise.
                    if (metadata.dataType != "GDXml" && config.uploadDestinations.any { it.getQueue().excludedFlags.isNotEmpty() }) {
                        append("ARCHIVED")
                    } else {
                        append("CACHED")
                    }
                } else {
                    append("ACKED")
                }
            }
            // The error message is omitted for successful results, and also when there is no
            // result at all.
            if (result?.status != ResultStatus.SUCCESS) {
                result?.error?.message?.let {
                    append(" - ").append(it)
                }
            }
            append(" - ").append(metadata.id)
        }.toString()
    }

    fun addPendingDetails(details: FileTransfer) {
        // Only terminal event types are kept for the summary.
        if (details.event.terminal) {
            synchronized(lock) {
                this.pendingDetails.add(details)
            }
        }
    }

}
