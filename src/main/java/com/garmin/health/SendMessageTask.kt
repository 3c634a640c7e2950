package com.garmin.health

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeout

/**
 * [SendMessageTask] objects handle re-tries, timeouts, and retry coalescing for an individual transaction.
 *
 * @property transactionId Identifier of the transaction.
 * @property messageType Message type.
 * @property payload Message data.
 */
class SendMessageTask(
    private val writer: MessageWriter,
    val transactionId: HexIdValue,
    val messageType: Int,
    private val payload: ByteArray,
    private val config: RetryPolicy,
    private val watchdog: GfdiWatchdog? = null
) {
    private val logger =
        org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("SendMessageTask", this, null))
    /**
     * Total sends are retries + 1: with retries = 2 the message is written up to three times
     * before failing.
     */
    private val retryCountdown = AtomicInteger(config.retries + 1)
    private val activeJob = AtomicReference<Job>()
    private val pendingResponse = AtomicReference<CompletableDeferred<ByteArray?>?>()

    /**
     * Attempts to send the message until either an ACK is received, the attempts are exhausted
     * or [write]'s coroutine scope is canceled.
     */
    @Throws(IOException::class, RequestFailedException::class)
    suspend fun write(): ByteArray = supervisorScope {
        activeJob.set(coroutineContext[Job])
        var name = MessageTypes.nameOf(messageType)

        // Append the event name taken from the first payload byte
        if (messageType == 5030) {
            try {
                // An empty payload or an out-of-range event index throws here; the error is
                // ignored and the name stays without the event.
                name += " " + SystemEvent.values()[payload[0].toInt()]
            } catch (e: Exception) {
            }
        }

        var response: CompletableDeferred<ByteArray?>? = null

        while (true) {
            // The check uses the value before the decrement, so after the last permitted send the
            // next pass throws. A count of 0 here means the final attempt is in flight, which
            // onResponse relies on.
            if (retryCountdown.getAndDecrement() <= 0) {
                watchdog?.recordFailure()
                logger.error("Exhausted attempts trying to send $name")
                throw IOException("Exhausted attempts trying to send $name")
            }

            logger.info("Queuing $name (retry countdown: $retryCountdown)")
            // If the previous response is still open after a timeout, it is reused. A late reply
            // to an earlier send then still completes this wait.
            val shouldRetry = response?.isActive != true

            if (shouldRetry) {
                // Parenting the response to the write job makes cancel() also end the pending
                // await.
                response = CompletableDeferred(parent = activeJob.get())
                pendingResponse.set(response)
            }

            writer.sendRequest(transactionId, messageType, payload)

            // response will not actually be null here
            try {
                // A timeout of zero or less waits without limit.
                val result = if (config.timeoutMs > 0L) {
                    withTimeout(config.timeoutMs) { response!!.await() }
                } else {
                    response!!.await()
                }
                // A null result means a non-final status; the loop sends again.
                if (result != null) {
                    watchdog?.resetCounts()
                    return@supervisorScope result
                }
            } catch (e: TimeoutCancellationException) {
                // try again
            }
        }
        // The loop only leaves by return or throw.
        TODO("Unreachable")
    }

    fun cancel() {
        activeJob.get()?.cancel("SendMessageTask canceled")
    }

    /**
     * Supplies a response to this task, either failing existing writers or completing them via [write]
     * returning [status] and [payload] respectively.
     *
     * @param status The [ResponseStatus] of the response.
     * @param payload Response data.
     */
    fun onResponse(
        status: ResponseStatus,
        payload: ByteArray
    ) {
        // Taking and clearing the slot delivers each reply to at most one waiter; extra replies
        // are logged and dropped.
        val pending = pendingResponse.getAndSet(null)
        if (pending == null) {
            logger.error("Received a response while not ready.")
            return
        }

        if (status == ResponseStatus.ACK) {
            pending.complete(payload)
        } else if (retryCountdown.get() == 0
            || status == ResponseStatus.NAK
            || status == ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED
        ) {
            pending.completeExceptionally(RequestFailedException(status, payload))
        } else {
            pending.complete(null)
        }
    }

}
