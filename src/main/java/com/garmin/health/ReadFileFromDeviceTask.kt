/*
 * Downloads one file, chosen by index, from a device. readFile first sets up a
 * CompletableDeferred, then sends a request that returns the expected size, then loops waiting for
 * data messages that another caller hands in through deliverIncomingData. The first message's type
 * picks a PayloadCodec that writes to the output; each message is acknowledged, and the deferred
 * is replaced while the codec still expects more. abort fails the current deferred so the waiting
 * loop throws, and readFile turns every exception into a FileTransferFailureException.
 */
package com.garmin.health

import com.garmin.health.FileTransferFailureException.FailureReason
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal class ReadFileFromDeviceTask(
    private val messenger: ChannelTransport,
    val fileIndex: Int,
    private val timeoutMillis: Long,
    private val requireAck: Boolean,
    private val progressListener: (Int, Int) -> Unit
) {
    private val logger = org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("ReadFileTask", this, null))
    /**
     * Shared by the reading coroutine, deliverIncomingData and abort; it holds one deferred per
     * expected message, each a child of the reader's Job so cancelling the read cancels the wait.
     */
    private var pendingResponse = AtomicReference<kotlinx.coroutines.CompletableDeferred<Triple<Int, ByteArray, Responder>>>()

    fun abort(reason: FailureReason) {
        // Does nothing if no read has started, since the reference is still null.
        pendingResponse.get()?.completeExceptionally(FileTransferFailureException(reason))
    }

    suspend fun readFile(output: OutputStream): FileTransferMetrics {
        // Set before the request goes out, so a data message that arrives quickly already has a
        // deferred to complete.
        pendingResponse.set(kotlinx.coroutines.CompletableDeferred(coroutineContext[Job]))
        try {
            val start = System.currentTimeMillis()
            val expectedSize = sendDownloadRequest(MAX_RETRIES)
            val transferred = awaitIncomingData(expectedSize, output)
            return FileTransferMetrics(
                transferred.toLong(),
                System.currentTimeMillis() - start
            )
        } catch (ex: TimeoutCancellationException) {
            // TimeoutCancellationException is a subclass of CancellationException, so this catch
            // must come first or timeouts would be reported as CANCELLED_BY_APP.
            throw FileTransferFailureException(FailureReason.TIMEOUT)
        } catch (ex: CancellationException) {
            throw FileTransferFailureException(FailureReason.CANCELLED_BY_APP, ex)
        } catch (ex: FileTransferFailureException) {
            // Rethrown unchanged so the generic Exception branch below does not wrap it and lose
            // its reason.
            throw ex
        } catch (ex: Exception) {
            throw FileTransferFailureException(ex)
        }
    }

    private suspend fun sendDownloadRequest(retries: Int): Int {
        val payload = ByteArrayOutputStream(13).apply {
            writeShort(fileIndex)
            writeInt(0)
            write(1)
            writeShort(0)
            writeInt(0)
            write(if (requireAck) 1 else 0)
        }

        val response = try {
            messenger.send(5002, payload.toByteArray())
        } catch (ex: Exception) {
            throw FileTransferFailureException(ex)
        }

        // An empty response has no status byte and is treated as malformed.
        val status = (response.firstOrNull() ?: throw FileTransferFailureException(
            FailureReason.MALFORMED_GFDI_MESSAGE,
            "Download file response is too short: ${response.size}"
        )).toInt()

        when (status) {
            // Success needs the status byte plus a four-byte size starting at offset 1.
            0 -> if (response.size < 5) {
                throw FileTransferFailureException(
                    FailureReason.MALFORMED_GFDI_MESSAGE,
                    "Download file response is too short: ${response.size}"
                )
            } else {
                return response.getUnsignedInt(1).toInt()
            }

            1 -> throw FileTransferFailureException(FailureReason.FILE_INDEX_DOES_NOT_EXIST)
            2 -> throw FileTransferFailureException(FailureReason.FILE_INDEX_NOT_READABLE)
            3 -> {
                // Not ready yet: wait and retry while retries remain
                if (retries <= 0) throw FileTransferFailureException(FailureReason.NOT_READY)
                // With MAX_RETRIES of 1, there are at most two requests: the first call, with
                // retries 1, waits one second, and the second call, with retries 0, throws
                // NOT_READY if it gets status 3 again.
                delay(TIMEOUT_MS)
                return sendDownloadRequest(retries - 1)
            }

            4 -> throw FileTransferFailureException(FailureReason.INVALID_REQUEST)
            5 -> throw FileTransferFailureException(FailureReason.CRC_MISMATCH)
            6 -> throw FileTransferFailureException(
                FailureReason.DATA_REQUESTED_EXCEEDS_FILE_SIZE
            )

            else -> throw FileTransferFailureException(
                FailureReason.MALFORMED_GFDI_MESSAGE,
                "Invalid download request response status: $status"
            )
        }
    }

    private suspend fun awaitIncomingData(
        expectedFileSize: Int,
        output: OutputStream
    ): Int {
        var parser: PayloadCodec? = null

        @Suppress("SwallowedException")
        while (true) {
            val deferred = pendingResponse.get() ?: error("Missing data completion")
            // If a message does not arrive within timeoutMillis, this throws
            // TimeoutCancellationException, which readFile reports as TIMEOUT.
            val (type, payload, responder) = withTimeout(timeoutMillis) { deferred.await() }

            // The codec is chosen only from the first message; later messages go to the same codec
            // whatever their type.
            val handler = parser ?: createMessageHandler(type, output, expectedFileSize).also {
                parser = it
            }
            val (error, response) = handler.encode(payload)
            // Re-arm the completion for the next data message before the ACK goes out, since the
            // device may send that message as soon as it has the ACK
            if (error == null && handler.isReady()) pendingResponse.set(kotlinx.coroutines.CompletableDeferred(coroutineContext[Job]))
            // coroutineScope waits for the launched send, so the ACK carrying the codec's response
            // is out before an error is thrown or the next wait starts; an IOException here is
            // only logged.
            coroutineScope {
                launch {
                    try {
                        responder.send(ResponseStatus.ACK, response)
                    } catch (ex: IOException) {
                        logger.warn("Failed to send response", ex)
                    }
                }
            }

            error?.let { throw it }

            val packetSize = handler.packetSize
            // Listener exceptions are swallowed so a failing callback cannot end the transfer.
            try {
                progressListener(packetSize, expectedFileSize)
            } catch (ex: Exception) {
            }
            // When the codec no longer expects data, its payloadSize becomes the transferred count
            // in the returned metrics.
            if (!handler.isReady()) return handler.payloadSize
        }
    }

    private fun createMessageHandler(
        messageType: Int,
        out: OutputStream,
        expectedFileSize: Int
    ): PayloadCodec {
        return when (messageType) {
            5004 -> StandardFileDataParser(out, expectedFileSize)
            5054 -> CompressedDataProcessor(out, expectedFileSize)
            else -> error("Invalid message type: $messageType")
        }
    }

    fun deliverIncomingData(messageType: Int, payload: ByteArray, responder: Responder) {
        // Throws if no read has started; if the current deferred is already completed, complete
        // returns false and this message is dropped.
        val deferred = pendingResponse.get() ?: error("Missing data completion")
        deferred.complete(Triple(messageType, payload, responder))
    }

    companion object {
        private const val TIMEOUT_MS = 1000L
        private const val MAX_RETRIES = 1
    }
}
