package com.garmin.health

import com.garmin.android.lib.connectdevicesync.DeviceSyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges the XML listener to a suspended caller. The bytes or a TransferException resume the
 * continuation, and the optional listener receives status results.
 */
class CapabilityCallback(
    private val device: DeviceInfo3,
    private val coroutineScope: CoroutineScope,
    private val continuation: Continuation<ByteArray>,
    private val listener: TransferConfig?
    ) : DeviceCapabilities.XmlListener {

    private val progress = AtomicReference<TransferMetadata?>(null)

    private fun buildResult(exception: TransferException?): FileSendResult =
        when (exception) {
        null -> FileSendResult(
            device,
            LegacySyncManager.getUnknownId(),
            currentProgress(),
            ItemResultStatus.SUCCESS,
            AgentResult.success()
        )

        else -> FileSendResult(
            device,
            LegacySyncManager.getUnknownId(),
            currentProgress(),
            ItemResultStatus.FAILURE,
            AgentResult.createFromException(exception)
        )
    }

    private fun currentProgress(progressValue: Long = 0): TransferMetadata =
        this.progress.get() ?: TransferMetadata.create(LegacySyncManager.getDefaultPriority(), progressValue)

    override fun onProgress(bytesTransferred: Long, bytesTotal: Long) {
        // With no listener, progress is never stored, so final results carry metadata created with
        // a progress value of 0.
        if (listener == null) {
            return
        }
        val fileProgress = currentProgress(bytesTotal)

        // Only the first progress callback wins the compareAndSet, so STARTED is sent once. Its
        // metadata, built from that call's bytesTotal, is reused by every later report.
        if (progress.compareAndSet(null, fileProgress)) {
            coroutineScope.launch {
                val progressResult = FileSendResult(
                    device,
                    LegacySyncManager.getUnknownId(),
                    fileProgress,
                    ItemResultStatus.STARTED
                )
                listener.onResult(progressResult)
            }
        }
        coroutineScope.launch {
            val transferResult = FileTransferProgress(
                device,
                LegacySyncManager.getUnknownId(),
                fileProgress,
                bytesTransferred
            )
            listener.onResult(transferResult)
        }
    }

    override fun onDataReceived(bs: ByteArray?) {
        // Null or empty XML is a failure: DEVICE_IS_BUSY if a sync is running under this device's
        // display name, otherwise DEVICE_FAILED_TRANSFER.
        if ((bs == null) || (bs.isEmpty())) {
            val exception = if (DeviceSyncManager.getInstance().isSyncing(this.device.displayName)) {
                TransferException(
                    FailureReason.DEVICE_IS_BUSY,
                    "Empty Device XML: Device XML read attempted during active sync")
            } else {
                TransferException(FailureReason.DEVICE_FAILED_TRANSFER, "Empty Device XML")
            }
            coroutineScope.launch {
                listener?.onResult(buildResult(exception))
            }
            // Listener updates are launched, not awaited, so the continuation resumes immediately.
            // A Continuation can be resumed only once, so only one terminal callback per instance
            // may reach a resume.
            continuation.resumeWithException(exception)
        } else {
            coroutineScope.launch {
                listener?.onResult(buildResult(null))
            }
            continuation.resume(bs)
        }
    }

    /**
     * Every transfer-complete call ends the read as a failure. s becomes the message, with a busy
     * wording when a sync is running for this device.
     */
    override fun onTransferComplete(s: String?) {
        val exception = if (DeviceSyncManager.getInstance().isSyncing(this.device.displayName)) {
            TransferException(FailureReason.DEVICE_IS_BUSY,
                "$s : Device XML read attempted during active sync")
        } else {
            TransferException(FailureReason.DEVICE_FAILED_TRANSFER, s)
        }
        coroutineScope.launch {
            listener?.onResult(buildResult(exception))
        }
        continuation.resumeWithException(exception)
    }
}
