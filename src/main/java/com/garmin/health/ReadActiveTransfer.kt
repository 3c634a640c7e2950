package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.CancellationException

internal class ReadActiveTransfer(
    helper: TransferContext,
    coroutineScope: CoroutineScope,
    device: DeviceInfo3,
    item: TransferItem,
    queueDelegate: QueueDelegate,
    notificationDelegate: NotificationDelegate
) : AbstractActiveTransfer(helper, coroutineScope, device, item, queueDelegate, notificationDelegate) {
    private val timer = Timer()
    private var activeTasks: List<Deferred<Unit>> = emptyList()

    override fun onFailure(failure: ErrorCode) {
        activeTasks.forEach {
            it.cancel(CancellationException("terminate($failure)"))
        }
    }

    override suspend fun performTransfer(callback: (Long, Long) -> Unit): TransferResult {
        val data = try {
            // Equal counts mean the file was fully read before, and item.fileData is reused
            // instead of reading again.
            if(item.bytesTransferred != item.status.fileSize) {
                readFromDevice(helper.getEntry(device.displayName), item, callback)
            } else {
                logger.info("Skipping transfer from device, ${item.status} was previously transferred")
            }
            val data = item.fileData ?: throw TransferException(ErrorCode.INTERNAL_ERROR, "No data available for upload: ${item.fileData}")
            // A short read is treated as a device failure, not uploaded.
            if (data.size < item.status.fileSize) {
                throw TransferException(ErrorCode.DEVICE_FAILED_TRANSFER, "Transferred data was smaller than expected")
            }
            data
        } catch (e: Exception) {
            return processBluetoothTransferError(e)
        } finally {
            try{
                // Runs on both success and failure; a disconnect error must not replace the
                // transfer result.
                item.fileData?.disconnect()
            } catch (e: Exception) {
                // ignore errors
            }
        }

        val results = ArrayList<TransferResult>()
        val succeededAgents = HashSet<UUID>()

        // If the uploads take longer than timeoutMillis, the device is answered anyway to keep the
        // reservation; cancelled after archiving.
        timer.schedule(UploadTimeoutTask(), timeoutMillis)
        helper.settings.agents.awaitAllAsync(
            {
                uploadFile(it, data)?.let { result ->
                    if (!result.statusCode.isRetryable) {
                        // Only non-retryable results archive, so a retryable one leaves the file
                        // on the device for another attempt.
                        succeededAgents.addAll(it.queue.archiveFlags)
                    }
                    results.add(result)
                }
                Unit
            },
            {
                // Published before awaiting so onFailure can cancel uploads still in flight.
                activeTasks = it
            }
        )

        // Any agent flagging the content makes the next transfer reread the file from the device.
        if (results.any { it.resetOnRead == true }) {
            logger.warn("Uploaded invalid content: Reset file content to reread file next time")
            data.reset()
        }

        if (succeededAgents.isNotEmpty()) {
            if (results.size > 1 && results.size != succeededAgents.size) {
                logger.error("Item ${item.id} has results for ${results.size} agents but only archiving for ${succeededAgents.size}")
            }
            archive(succeededAgents)
        }

        timer.cancel()
        // TransferResult.unhandled is the fallback when no agent produced a result.
        return results.mergeResult(TransferResult.unhandled)
    }

    private suspend fun processBluetoothTransferError(e: Exception): TransferResult {
        val results = ArrayList<TransferResult>()
        val succeededAgents = HashSet<UUID>()
        val failureResult = e.toFailureResult()
        helper.settings.agents.forEach { destinationAgent ->
            applyModifiedResult(destinationAgent, device, item, failureResult, logger)?.let {
                if (!it.statusCode.isRetryable) {
                    succeededAgents.addAll(destinationAgent.queue.archiveFlags)
                }
                results.add(it)
            }
        }

        // An item the device does not know cannot be archived there.
        if (e is ItemAccessException && e.itemAccessResult == GDIFileAccess.ItemAccessResult.UNKNOWN_ITEM) {
            logger.warn("Skip archive for device unknown item ${item.id}")
        } else if (succeededAgents.isNotEmpty()) {
            logger.warn("Item ${item.id} BT error but archiving for ${succeededAgents.size}")
            archive(succeededAgents)
        }

        return results.mergeResult(failureResult)
    }

    private suspend fun uploadFile(destinationAgent: DestinationAgent, data: DeviceSession): TransferResult? {
        val transport = data.transport
        var result: TransferResult? = null
        try {
            // Unsupported agents return null and add neither a result nor archive flags.
            if (!destinationAgent.isSupported(device, item.status)) {
                return result
            }
            result = destinationAgent.processFiles(device, item, transport)
            val override = StatusOverrideResolver.resolveStatusOverride(helper, device, item, result.statusCode, result.error)
            if (override != null) {
                result = TransferResult(override, result.details)
            }
        } catch (e: Exception) {
            // Non-transfer exceptions are reported as a destination failure.
            result = (if (e is TransferException) e else TransferException(ErrorCode.DESTINATION_FAILED, e)).toFailureResult()
        } finally {
            try {
                transport.close()
            } catch (ignore: Exception) {
            }
        }
        return applyModifiedResult(destinationAgent, device, item, result, logger)
    }

    /**
     * Errors are only logged, so archiving never changes the transfer result.
     */
    private suspend fun archive(flags: MutableCollection<UUID>) {
        try {
            val listener = helper.getEntry(device.displayName)
            if (null != listener) {
                val status = item.status.fileId
                listener.deleteFiles(status, flags)
            } else {
                logger.warn("Unable to archive ${item.status} device not connected")
            }
        } catch (e: Exception) {
            logger.error("Failed to archive file ${item.id} with flags $flags", e)
        }
    }

    inner class UploadTimeoutTask : TimerTask() {
        override fun run() {
            // Cancelling the timer makes this a one-shot task.
            timer.cancel()
            // send transfer status response on timeout to explicitly keep reservation
            coroutineScope.launch {
                try {
                    logger.info("Upload hasn't completed within 25 seconds. Respond to device anyway to explicitly keep transfer app reservation")
                    queue.respond(helper.getEntry(device.displayName), item, true)
                } catch (e: Exception) {
                    logger.warn("Failed sendTransferStatusResponse ${e.message}")
                }
            }
        }
    }

    companion object {
        var timeoutMillis = 25000L

        suspend fun <T, R> Collection<T>.awaitAllAsync(block: suspend (T) -> R, onStart: (List<Deferred<R>>) -> Unit = {}): List<Deferred<R>> {
            // supervisorScope keeps one agent's failing upload from cancelling the uploads to the
            // other agents.
            return supervisorScope {
                map {
                    async {
                        block(it)
                    }
                }.also { onStart(it) }.also {
                    try {
                        // Catch the [CancellationException] which can be thrown by onFailure
                        it.awaitAll()
                    } catch (e: Throwable) {
                        // Swallows the first failure or the cancellation from onFailure, so the
                        // caller still gets the list and goes on with whatever results were
                        // collected.
                        return@also
                    }
                }
            }
        }
    }
}
