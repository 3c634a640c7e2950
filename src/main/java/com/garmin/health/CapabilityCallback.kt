/*
 * Turns transfer listener callbacks into the outcome of a suspended read. onDataReceived resumes
 * the continuation with non-empty bytes, while null or empty data and onTransferComplete resume it
 * with a FailureException. Each event is also reported to the optional FileTransferEventListener
 * from coroutines launched on the given scope, so the timing of those reports relative to the
 * resume depends on that scope. The progress reference holds the file metadata created on the
 * first progress event, and later progress events and the final result reuse it. A continuation
 * can be resumed only once, so one completing callback per instance is expected.
 */
package com.garmin.health

import com.garmin.android.lib.connectdevicesync.DeviceSyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges the XML listener to a suspended caller. The bytes or a FailureException resume the
 * continuation, and the optional listener receives status results.
 */
class CapabilityCallback(
    private val device: DeviceInfo,
    private val coroutineScope: CoroutineScope,
    private val continuation: Continuation<ByteArray>,
    private val listener: FileTransferEventListener?
    ) : DeviceCapabilities.TransferProgressListener {

    /**
     * Stays null until the first onProgress with a listener present. With no listener it is never
     * set.
     */
    private val progress = AtomicReference<FileMetadata?>(null)

    /**
     * Success and failure share the device, priority and metadata; only the status and AgentResult
     * differ.
     */
    private fun buildResult(exception: FailureException?): FileTransfer =
        when (exception) {
        null -> FileTransfer(
            device,
            LegacySyncManager.DEFAULT_PRIORITY,
            currentProgress(),
            ItemResultStatus.SUCCESS,
            AgentResult.success()
        )

        else -> FileTransfer(
            device,
            LegacySyncManager.DEFAULT_PRIORITY,
            currentProgress(),
            ItemResultStatus.FAILURE,
            AgentResult.createFromException(exception)
        )
    }

    /**
     * progressValue is used only while nothing is stored. For example, after a first call stores a
     * total of 1000, a later call with 2000 still returns the metadata for 1000.
     */
    private fun currentProgress(progressValue: Long = 0): FileMetadata =
        this.progress.get() ?: FileMetadata.create(LegacySyncManager.UNKNOWN_ID, FileMetadata.GDXML_TYPE, progressValue)

    override fun onProgress(bytesTransferred: Long, bytesTotal: Long) {
        if (listener == null) {
            return
        }
        val fileProgress = currentProgress(bytesTotal)

        // Only the first call wins the compare-and-set, so STARTED is reported once. For example,
        // calls (100, 1000) then (500, 1000) give STARTED plus progress 100, then progress 500
        // alone.
        if (progress.compareAndSet(null, fileProgress)) {
            coroutineScope.launch {
                val progressResult = FileTransfer(
                    device,
                    LegacySyncManager.DEFAULT_PRIORITY,
                    fileProgress,
                    ItemResultStatus.STARTED
                )
                listener.onDetails(progressResult)
            }
        }
        // Every progress event is reported, including the first, with the shared metadata and the
        // latest transferred byte count.
        coroutineScope.launch {
            val transferResult = FileTransferProgress(
                device,
                LegacySyncManager.DEFAULT_PRIORITY,
                fileProgress,
                bytesTransferred
            )
            listener.onProgress(transferResult)
        }
    }

    override fun onDataReceived(bs: ByteArray?) {
        if ((bs == null) || (bs.isEmpty())) {
            // An empty read while this device's display name is syncing is reported as
            // DEVICE_IS_BUSY; otherwise it is reported as DEVICE_FAILED_TRANSFER.
            val exception = if (DeviceSyncManager.getInstance().isSyncing(this.device.displayName)) {
                FailureException(
                    FailureReason.DEVICE_IS_BUSY,
                    "Empty Device XML: Device XML read attempted during active sync")
            } else {
                FailureException(FailureReason.DEVICE_FAILED_TRANSFER, "Empty Device XML")
            }
            coroutineScope.launch {
                listener?.onDetails(buildResult(exception))
            }
            // The failure is reported to the listener and raised in the suspended caller.
            continuation.resumeWithException(exception)
        } else {
            coroutineScope.launch {
                listener?.onDetails(buildResult(null))
            }
            continuation.resume(bs)
        }
    }

    /**
     * Always treated as a failure. The string s becomes the message, and a null s appears as
     * "null" in the busy message.
     */
    override fun onTransferComplete(s: String?) {
        val exception = if (DeviceSyncManager.getInstance().isSyncing(this.device.displayName)) {
            FailureException(FailureReason.DEVICE_IS_BUSY,
                "$s : Device XML read attempted during active sync")
        } else {
            FailureException(FailureReason.DEVICE_FAILED_TRANSFER, s)
        }
        coroutineScope.launch {
            listener?.onDetails(buildResult(exception))
        }
        continuation.resumeWithException(exception)
    }
}
