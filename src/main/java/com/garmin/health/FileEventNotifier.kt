/*
 * Relays file transfer events to a FileEventSink and uses an atomic flag to track whether the
 * current batch has started. The first progress report, or the first terminal task result, sets
 * the flag once and asks the sink to announce the file start. notifyFileEnd sends the final
 * details and then clears the flag, so the next file triggers a fresh start. rejectIfNotStarted
 * reports REJECTED through the batch callback only while no batch is running.
 */
package com.garmin.health

import java.util.concurrent.atomic.AtomicBoolean

class FileEventNotifier(private val delegate: FileEventSink) {
    private var batchStartCallback: ((DownloadStatus, FailureException?) -> Unit)? = null
    /**
     * True from the first successful startBatch until notifyFileEnd, and passed into
     * buildTransferResult as the started state.
     */
    private val startedFlag = AtomicBoolean(false)

    fun setBatchStartCallback(batchStartCallback: (DownloadStatus, FailureException?) -> Unit) {
        this.batchStartCallback = batchStartCallback
    }

    /**
     * Returns true whenever no batch has started, even if no callback is set; in that case nothing
     * is reported.
     */
    fun rejectIfNotStarted(reason: FailureException?): Boolean {
        return if (!startedFlag.get()) {
            batchStartCallback?.invoke(DownloadStatus.REJECTED, reason)
            true
        } else {
            false
        }
    }

    private fun notifyBatchStarted() {
        batchStartCallback?.invoke(DownloadStatus.STARTED, null)
    }

    fun notifyFileStart(item: TransferItem) {
        delegate.session?.let {
            // A non-positive total size is replaced by 100_000, so a file with total 0 and 150_000
            // bytes already sent is reported as 100_000 of 100_000.
            val totalExempt = item.totalSize.takeIf { it > 0 } ?: 100_000L
            notifyFileProgress(item, minOf(item.bytesTransferred, totalExempt), totalExempt)
        }
    }

    fun notifyFileProgress(item: TransferItem, sent: Long, total: Long) {
        // Starting the batch first makes the start notice precede the first progress report.
        startBatch(item)
        delegate.notifyProgress(item, sent, total)
    }

    fun notifyFileEnd(details: FileTransfer) {
        delegate.notifyDetails(details, null)
        // Cleared only after the details are delivered, so the next file's first event starts a
        // new batch.
        startedFlag.set(false)
    }

    fun notifyTaskResult(task: AbstractActiveTransfer, result: AgentResult) {
        val pt = task.item
        // Reads the flag before startBatch may set it, so the result reflects whether a start had
        // already been announced.
        val details = task.buildTransferResult(result, startedFlag.get())
        if (details.event.terminal) {
            startBatch(pt)
        }
        delegate.notifyStartWithDetails(pt, details)
    }

    private fun startBatch(pt: TransferItem) {
        // compareAndSet lets only one of several concurrent callers send the start notice.
        if (startedFlag.compareAndSet(false, true)) {
            delegate.notifyFileStart(pt) { notifyBatchStarted() }
        }
    }
    interface FileEventSink: SessionProvider {
        val device: DeviceInfo

        fun notifyDetails(details: FileTransfer, listener: FileTransferEventListener?)

        /**
         * Builds the progress event from the item and forwards it to item.extra; nothing happens
         * when extra is null.
         */
        fun notifyProgress(item: TransferItem, sent: Long, total: Long) {
            val progress = FileTransferProgress(
                device = device,
                transferType = item.transferType,
                metadata = item.status,
                bytesTransferred = sent,
                bytesTotal = total,
            )
            item.extra?.onProgress(progress)
        }

        fun notifyStartWithDetails(item: TransferItem, details: FileTransfer): Unit =
            notifyDetails(details, item.extra)

        fun notifyFileStart(item: TransferItem, onBatchStartedFunc: () -> Unit = {}): Unit =
            notifyDetails(FileTransfer(device, item, ItemResultStatus.STARTED), item.extra)
    }

    open class DeviceFileEventNotifier(
        override val device: DeviceInfo,
        private val syncStatus: SessionProvider,
        private val logger: LogSupport.Logger,
        private val caller: String = "notifyFileEvent",
    ): FileEventSink {
        override fun getSession(): MessagePriority? = syncStatus.session

        override fun notifyDetails(
            details: FileTransfer,
            listener: FileTransferEventListener?
        ) {
            // Every detail is logged, even when no listener is given.
            FileTransferLog.logDetails(logger, caller, details)
            // Calls to the event listener are serialised on this notifier.
            if (listener != null) {
                synchronized(this) {
                    listener.onDetails(details)
                }
            }
        }

    }
}
