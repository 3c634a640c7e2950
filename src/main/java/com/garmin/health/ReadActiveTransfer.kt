/*
 * Reads one file from the device, then uploads it to each configured destination agent in parallel
 * and deletes it on the device for agents whose result is not retryable. performTransfer reads and
 * size-checks the data, and any error on that path goes to processBluetoothTransferError, where
 * each agent adapts the same failure. Once the data is read, a Timer fires UploadTimeoutTask after
 * timeoutMillis so the device gets a response while uploads still run. The upload Deferreds are
 * stored in activeTasks so that onFailure can cancel them. All agent results are merged, with
 * FILE_NOT_SUPPORTED as the fallback.
 */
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
    helper: DeviceConfig,
    coroutineScope: CoroutineScope,
    device: DeviceInfo,
    item: TransferItem,
    queueDelegate: QueueDelegate,
    notificationDelegate: FileEventNotifier.FileEventSink
) : AbstractActiveTransfer(helper, coroutineScope, device, item, queueDelegate, notificationDelegate) {
    /**
     * A cancelled java.util.Timer cannot schedule again, so this instance serves a single
     * performTransfer call.
     */
    private val timer = Timer()
    /**
     * Stays empty until awaitAllAsync calls onStart, so a failure before uploads begin cancels
     * nothing.
     */
    private var activeTasks: List<Deferred<Unit>> = emptyList()

    /**
     * awaitAllAsync swallows these cancellations, so performTransfer goes on with whatever results
     * were already collected.
     */
    override fun onFailure(failure: FailureReason) {
        activeTasks.forEach {
            it.cancel(CancellationException("terminate($failure)"))
        }
    }

    override suspend fun performTransfer(callback: (Long, Long) -> Unit): AgentResult {
        val data = try {
            // Equal counts mean an earlier attempt already read the whole file, so the existing
            // fileData is reused.
            if(item.bytesTransferred != item.status.totalSize) {
                helper.getEntry(device.displayName).transfer(item, callback)
            } else {
                logger.info("Skipping transfer from device, ${item.status} was previously transferred")
            }
            val data = item.fileData ?: throw FailureException(FailureReason.INTERNAL_ERROR, "No data available for upload: ${item.fileData}")
            if (data.size < item.status.totalSize) {
                throw FailureException(FailureReason.DEVICE_FAILED_TRANSFER, "Transferred data was smaller than expected")
            }
            data
        } catch (e: Exception) {
            timer.cancel()
            return processBluetoothTransferError(e)
        } finally {
            // Runs on both success and failure, before any upload; errors are swallowed so they
            // cannot replace the transfer result.
            try{
                item.fileData?.disconnect()
            } catch (e: Exception) {
                // ignore errors
            }
        }

        val results = ArrayList<AgentResult>()
        val succeededAgents = HashSet<UUID>()

        // Scheduled only after the data is in hand; with the default 25000 ms, a slower upload
        // still lets the device get a response.
        timer.schedule(UploadTimeoutTask(), timeoutMillis)
        helper.settings.uploadDestinations.awaitAllAsync(
            {
                // A null result (unsupported agent) adds nothing; a non-retryable result adds that
                // agent's excludedFlags to the set to delete on the device.
                uploadFile(it, data)?.let { result ->
                    if (!result.status.isRetryable()) {
                        succeededAgents.addAll(it.getQueue().excludedFlags)
                    }
                    results.add(result)
                }
                Unit
            },
            {
                activeTasks = it
            }
        )

        // Resetting the content makes the next attempt read the file again instead of reusing it.
        if (results.any { it.isResetRequired() }) {
            logger.warn("Uploaded invalid content: Reset file content to reread file next time")
            data.reset()
        }

        if (succeededAgents.isNotEmpty()) {
            // A mismatch is only logged; archiving still goes ahead for the agents that finished.
            if (results.size > 1 && results.size != succeededAgents.size) {
                logger.error("Item ${item.id} has results for ${results.size} agents but only archiving for ${succeededAgents.size}")
            }
            archive(succeededAgents)
        }

        timer.cancel()
        // A FILE_NOT_SUPPORTED failure is the fallback when no agent produced a result.
        return results.mergeResults(AgentResult.createFailureWithMessage(FailureReason.FILE_NOT_SUPPORTED, "No agent handled ${item.id}"))
    }

    /**
     * Each agent may rewrite the shared failure; agents whose rewritten result is not retryable
     * still get the file deleted, except when the device reported UNKNOWN_ITEM.
     */
    private suspend fun processBluetoothTransferError(e: Exception): AgentResult {
        val results = ArrayList<AgentResult>()
        val succeededAgents = HashSet<UUID>()
        val failureResult = toFailureResult(e)
        helper.settings.uploadDestinations.forEach { destinationAgent ->
            destinationAgent.applyModifiedResult(device, item, failureResult, logger)?.let {
                if (!it.status.isRetryable()) {
                    succeededAgents.addAll(destinationAgent.getQueue().excludedFlags)
                }
                results.add(it)
            }
        }

        if (e is ItemAccessException && e.itemAccessResult == GDIFileAccess.ItemAccessResult.UNKNOWN_ITEM) {
            logger.warn("Skip archive for device unknown item ${item.id}")
        } else if (succeededAgents.isNotEmpty()) {
            logger.warn("Item ${item.id} BT error but archiving for ${succeededAgents.size}")
            archive(succeededAgents)
        }

        return results.mergeResults(failureResult)
    }

    /**
     * Returns null without calling applyModifiedResult when the agent does not support the item.
     * Other exceptions become DESTINATION_FAILED failures, and a status override keeps the
     * original error. The transport is closed on every path, including the early return.
     */
    private suspend fun uploadFile(destinationAgent: DestinationAgent, data: DeviceSession): AgentResult? {
        val transport = data.getTransport()
        var result: AgentResult? = null
        try {
            if (!destinationAgent.isSupported(device, item.status)) {
                return result
            }
            result = destinationAgent.processFiles(device, item, transport)
            val override = FailureClassifier.resolveStatusOverride(helper, device, item, result.status, result.failure)
            if (override != null) {
                result = AgentResult(override, result.error)
            }
        } catch (e: Exception) {
            result = toFailureResult(if (e is FailureException) e else FailureException(FailureReason.DESTINATION_FAILED, e))
        } finally {
            try {
                transport.close()
            } catch (ignore: Exception) {
            }
        }
        return destinationAgent.applyModifiedResult(device, item, result, logger)
    }

    /**
     * Deletes the item on the device for the given flags; any error is only logged, so archiving
     * never fails the transfer.
     */
    private suspend fun archive(flags: MutableCollection<UUID>) {
        try {
            val listener = helper.getEntry(device.displayName)
            if (null != listener) {
                val status = item.status.id
                listener.deleteFiles(status, flags)
            } else {
                logger.warn("Unable to archive ${item.status} device not connected")
            }
        } catch (e: Exception) {
            logger.error("Failed to archive file ${item.id} with flags $flags", e)
        }
    }

    /**
     * Runs on the Timer thread; it cancels the timer and hands the response off to coroutineScope.
     */
    inner class UploadTimeoutTask : TimerTask() {
        override fun run() {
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
        /**
         * Shared by all instances; the timeout log message states 25 seconds whatever this value
         * is.
         */
        var timeoutMillis = 25000L

        /**
         * supervisorScope keeps one failing block from cancelling the others. onStart receives the
         * Deferreds before awaiting. awaitAll throws on the first failure, which is swallowed
         * here, and the scope still waits for the remaining children before it returns the list.
         */
        suspend fun <T, R> Collection<T>.awaitAllAsync(block: suspend (T) -> R, onStart: (List<Deferred<R>>) -> Unit = {}): List<Deferred<R>> {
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
                        return@also
                    }
                }
            }
        }
    }
}
