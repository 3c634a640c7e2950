/*
 * Turns GFDI messages into checksummed packets and writes each one as a frame through
 * FramedOutputStream. sendRequest and sendResponse build a packet with encodePayload, report the
 * plain message to the listener, then pass the packet to enqueue. enqueue runs the write under the
 * TransferMutex on the IO dispatcher and reports the outcome to the watchdog. The encryptor can be
 * swapped at any time; packets encoded after the swap use the new transform.
 */
package com.garmin.health

import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicReference

/**
 * Writes message delivered over the GFDI channel.
 */
open class MessageWriter(
    output: OutputStream,
    val listener: GfdiTrafficLogger? = null,
    val connectionCallback: GfdiWatchdog? = null
) {
    private val logger = org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("MessageWriter", this, null))
    private val cobsStream: FramedOutputStream = FramedOutputStream(output)
    private val queue = TransferMutex()
    private val encryptor: AtomicReference<ByteTransform> = AtomicReference(PassThroughTransform())

    fun close() {
        logger.debug("close()")
        // The queue is closed before the stream, so a write that fails because of this close logs
        // as a disconnect and does not count as a failure.
        queue.close()
        try {
            cobsStream.close()
        } catch (ex: IOException) {
            logger.debug("Exception closing CobsWriter", ex)
        }
    }

    fun setEncryptor(encryptor: ByteTransform) {
        this.encryptor.set(encryptor)
    }

    @Throws(IOException::class)
    open suspend fun sendRequest(uuid: HexIdValue, msgType: Int, message: ByteArray) {
        val frame = encodePayload(uuid, msgType) { out ->
            out.write(message)
        }
        // The listener receives the message body before any framing or encryption.
        listener?.writeOutgoingMessage(uuid.getRawValue(), msgType, message)
        enqueue(
            frame,
            MODE_PLAIN,
            "Sending " + MessageTypes.nameOf(msgType) + " request"
        )
    }

    @Throws(IOException::class)
    open suspend fun sendResponse(
        uuid: HexIdValue,
        requestType: Int,
        status: ResponseStatus,
        message: ByteArray
    ) {
        val frame = encodePayload(uuid, 5000) { out ->
            out.writeShort(requestType)
            out.write(status.code)
            out.write(message)
        }
        listener?.writeOutgoingResponse(uuid.getRawValue(), requestType, status, message)
        enqueue(
            frame,
            MODE_ENCRYPTED,
            "Sending response for " + MessageTypes.nameOf(requestType) + " - " + status
        )
    }

    private fun encodePayload(
        uuid: HexIdValue,
        msgType: Int,
        writer: (ByteArrayOutputStream) -> Unit
    ): ByteArray {
        val out = ByteArrayOutputStream()
        // Two-byte placeholder for the packet length, overwritten once the final size is known.
        out.writeShort(0)

        val registeredUuid = uuid.getRawValue()
        if (registeredUuid != null) {
            // With a registered id, the type takes one byte (msgType minus 5000) and the id byte
            // gets its high bit set; for example, type 5004 with id 3 writes 4 and then 0x83.
            // Without an id, the full type takes two bytes.
            out.write(msgType - 5000)
            out.write(registeredUuid or 0x80)
        } else {
            out.writeShort(msgType)
        }

        writer(out)
        // The extra 2 counts the checksum that is not yet written, so the finished packet never
        // exceeds 65535 bytes.
        if (out.size() + 2 > 65535) {
            throw IOException("Response payload is larger than 65535")
        }

        out.writeShort(0)
        val wire = out.toByteArray()

        // The length counts the whole packet, including this field and the checksum.
        wire.putUnsignedShort(0, wire.size)
        // The CRC covers every byte except the trailing checksum slot and starts from seed 0.
        val checksum = Crc16Calculator.calculate(wire, 0, wire.size - 2, 0).toInt()
        wire.putUnsignedShort(wire.size - 2, checksum)

        // A response whose two bytes at offset 4 read 5111 skips the encryptor. Without a
        // registered id, those bytes are the request type being answered.
        return if (msgType == 5000 && wire.getUnsignedShort(4) == 5111) {
            wire
        } else {
            encryptor.get().transform(wire)
        }
    }

    @Throws(IOException::class)
    private suspend fun enqueue(payload: ByteArray, priority: Int, statusMessage: String) {
        queue.queue(priority) {
            withContext(kotlinx.coroutines.Dispatchers.IO) {
                try {
                    logger.debug(statusMessage)
                    cobsStream.writeFrame(payload, 0, payload.size)
                } catch (ex: Exception) {
                    // A failure while the queue is open counts toward the watchdog; once the queue
                    // is closed, the failure is only logged as a disconnect.
                    if (queue.isOpen()) {
                        connectionCallback?.recordFailure()
                        logger.error("Sending message failed", ex)
                    } else {
                        logger.error("Sending message failed. Device disconnected: " + ex.message)
                    }
                    // The exception is rethrown, so it reaches the caller of sendRequest or
                    // sendResponse.
                    throw ex
                }

                // Failure counts reset only after a frame has been written successfully.
                connectionCallback?.resetCounts()
            }
        }
    }

    companion object {
        /**
         * These values are passed to the queue as the priority: requests use MODE_PLAIN and
         * responses use MODE_ENCRYPTED.
         */
        const val MODE_PLAIN = 0
        const val MODE_ENCRYPTED = 1
    }
}
