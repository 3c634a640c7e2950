package com.garmin.health

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The message reader is responsible for reading all the packets from the GFDI socket. It
 * assembles and handles errors for packets and then passes the messages along to the [MessageReaderDelegate]
 * for further processing. When opened, an internal thread is spawned that does all of the reading.
 *
 * Messages read by the reader are either parsed into request/response bodies and passed along
 * to the delegate, otherwise errors are passed along to the delegate.
 */
open class MessageReader(
    input: InputStream,
    val listener: GfdiWatchdog? = null
) {
    private val logger = org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("MessageReader", this, null))

    private val frameReader: FramedPacketReader = FramedPacketReader(input)
    private val opened = AtomicBoolean()

    /**
     * The [Transformer] used to decrypt incoming frames.
     */
    private val decryptor: AtomicReference<Transformer> =
        AtomicReference(PassThroughDecryptor())

    private lateinit var thread: Thread
    private lateinit var delegate: MessageReaderDelegate

    open fun open(delegate: MessageReaderDelegate) {
        // compareAndSet makes opening one-shot: only the first call stores the delegate and starts
        // the thread, and later calls only log.
        if (opened.compareAndSet(false, true)) {
            this.delegate = delegate
            thread = Thread({
                while (opened.get()) {
                    readFrame()
                }
            }, "MessageReader")
            thread.start()
        } else {
            logger.error("open() can only be called once.")
        }
    }

    internal fun close() {
        // Only the first caller gets past this, so the thread is interrupted, the reader closed
        // and onClose sent once. It also runs on the reader thread after an I/O error, and the
        // loop then exits because opened is false.
        if (opened.compareAndSet(true, false)) {
            thread.interrupt()
            frameReader.close()
            delegate.onClose()
        }
    }

    fun setDecryptor(decryptor: Transformer) {
        this.decryptor.set(decryptor)
    }

    private fun readFrame() {
        val readBuf: ByteArray = try {
            frameReader.readPacket()
        } catch (e: IOException) {
            listener?.recordFailure()
            // I/O Error. Kill the reader thread
            close()
            return
        } catch (ex: CobsDecodeException) {
            logger.error("Failed to decode message: COBS decode failure", ex)
            listener?.recordFailure()
            delegate.onEvent(ReadError.COBS_DECODE_ERROR)
            return
        }
        // Any frame read and decoded resets the watchdog counts, even if the checks below reject
        // it.
        listener?.resetCounts()

        // Decrypt; a null result means decryption failed
        val buffer: ByteArray? = decryptor.get().transform(readBuf)

        // Safety checks
        if (buffer == null) {
            logger.error("Failed to decode message: decryption error")
            delegate.onEvent(ReadError.DECRYPTION_ERROR)
            return
        }
        // Six bytes is the smallest message: 2-byte length, 2-byte type, 2-byte CRC.
        if (buffer.size < 6) {
            logger.error("Failed to read message: not enough bytes")
            // Not enough bytes for a message
            delegate.onEvent(ReadError.INVALID_LENGTH)
            return
        }
        // The length field counts the whole message, including itself and the CRC.
        val length: Int = buffer.getUnsignedShort(0)
        if (buffer.size != length) {
            logger.error("Failed to read message: invalid length in header")
            delegate.onEvent(ReadError.INVALID_LENGTH)
            return
        }

        // Get checksum
        val checksum: Int = Crc16Calculator.calculate(buffer, 0, length - 2, 0).toInt() and 0xFFFF
        val readChecksum: Int = buffer.getUnsignedShort(length - 2)
        if (readChecksum != checksum) {
            logger.error("Failed to read message: CRC check failed")
            // Checksum is incorrect
            delegate.onEvent(ReadError.CRC_ERROR)
            return
        }

        // A set high bit in byte 3 marks a compact message type that carries a transaction ID
        val msgType: Int
        val channel: HexIdValue
        // In the compact form the type is byte 2 plus 5000 and the channel is the low five bits of
        // byte 3 (0-31), e.g. byte 2 = 19 gives type 5019.
        if ((buffer.getUnsignedByte(3) and 0x80) == 0x80) {
            msgType = buffer.getUnsignedByte(2) + 5000
            channel = HexIdValue(buffer.getUnsignedByte(3) and 0x1f)
        } else {
            msgType = buffer.getUnsignedShort(2)
            channel = HexIdValue(null)
        }

        // A compact message whose byte 2 is 0 also maps to 5000 and is handled as a response.
        if (msgType == 5000) {
            // =================== RESPONSE ===================
            // length(2) - 5000(2) - msgType(2) - status(1) - content - CRC(2)

            // Safety checks
            if (buffer.size < 9) {
                logger.error("Failed to decode response: not enough bytes")
                delegate.onEvent(ReadError.INVALID_LENGTH)
                return
            }

            // Extract status
            val originalDeviceRequest: Int = buffer.getUnsignedShort(4)
            val status: ResponseStatus = ResponseStatus.fromCode(buffer.getUnsignedByte(6))

            // Get content
            val content: ByteArray = buffer.copyOfRange(7, length - 2)

            logger.debug("Received response for ${MessageTypes.nameOf(originalDeviceRequest)} - $status")
            delegate.onDataReceived(channel, originalDeviceRequest, status, content)
        } else {
            // =================== REQUEST ===================
            // length(2) - msgType(2) - msg - CRC(2)
            val msgData: ByteArray = buffer.copyOfRange(4, length - 2)
            logger.info("Received ${MessageTypes.nameOf(msgType)} request")
            delegate.onDataSent(channel, msgType, msgData)
        }
    }
}
