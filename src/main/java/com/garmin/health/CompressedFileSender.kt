/*
 * Streams a ByteSource to a device as deflate-compressed packets over a ChannelTransport.
 * sendFileChunk reads the input in buffer-sized pieces and pushes each piece through a
 * sync-flushing DeflaterOutputStream. It then slices the compressed output into payloads of at
 * most maxPayloadSize bytes, which sendCompressedData wraps in an 8-byte header and sends as
 * message 5054. Each response status decides whether the next packet goes out, the same packet is
 * sent once more, or the transfer fails with a FileTransferFailureException. packetCounter,
 * bytesSent and the running CRC carry state from one packet to the next within an instance.
 */
package com.garmin.health

import com.garmin.health.FileTransferFailureException.FailureReason
import java.io.ByteArrayOutputStream
import kotlin.experimental.or
import kotlin.math.min
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.jcraft.jzlib.Deflater
import com.jcraft.jzlib.DeflaterOutputStream
import com.jcraft.jzlib.GZIPException
import org.slf4j.LoggerFactory

internal class CompressedFileSender constructor(
    private val messenger: ChannelTransport,
    private val fileData: ByteSource,
    private val windowBits: Int,
    bufferSize: Int = 32 * 1024
) : FileChunkSender {

    companion object {
        private const val HEADER_SIZE = 8 //packet counter, flags, offset and CRC
        private val LOG = LoggerFactory.getLogger("GFDI#CompressedFileSender")

        /**
         * Checks whether the supplied windowBits argument is in the supported range.
         *
         * @param windowBits the deflate window size
         */
        fun isValidWindowBits(windowBits: Int): Boolean {
            // Both ends are inclusive: 9 and 15 pass, while 8 and 16 fail.
            val windowBitsRange = 9..15
            return windowBits in windowBitsRange
        }
    }

    init {
        // A window size outside the range fails construction with IllegalArgumentException.
        require(isValidWindowBits(windowBits)) { "windowBits must be in valid range" }
    }

    override fun getTransferState(): ChannelTransport {
        return messenger
    }

    /**
     * This is the room left for compressed bytes after the 8-byte header. sendCompressedData never
     * sends more than this per packet, and getWindowSize reads in steps of this size.
     */
    private val maxPayloadSize: Int = messenger.getChannelId() - HEADER_SIZE

    /**
     * Holds one uncompressed piece. sendFileChunk reads buffer[0 until size] again for the CRC
     * after compressing it, so the buffer must not be refilled between those steps.
     */
    private val buffer = ByteArray(bufferSize)
    /**
     * Sent as the first header byte. It increments after each accepted packet and wraps from 255
     * back to 0.
     */
    private var packetCounter = 0

    /**
     * Running total of compressed bytes sent, increased once per uncompressed piece in
     * sendFileChunk.
     */
    private var bytesSent = 0

    override fun getProgress() = bytesSent
    fun setBytesSent(g: Int) {
        bytesSent = g
    }

    /**
     * Reads length bytes from fileData in maxPayloadSize steps and folds each byte into a
     * ChecksumUtil checksum that starts at 0. A length of 0 or less returns 0 without reading
     * anything.
     */
    override fun getWindowSize(length: Int): Int {
        var checksum = 0
        val buffer = ByteArray(maxPayloadSize)
        var offset = 0
        while (offset < length) {
            val available = min(maxPayloadSize, length - offset)
            fileData.readFully(buffer, 0, available)
            for (i in 0 until available) {
                checksum = ChecksumUtil.update(checksum, buffer[i])
            }
            offset += available
        }
        return checksum
    }

    /**
     * Sends the whole rest of the file from fileDataOffset in one call, seeding the CRC with
     * fileDataCrc. It returns null, the final CRC and false. A GZIPException is turned into a
     * COMPRESSION_ERROR failure.
     */
    override suspend fun sendFileChunk(
        fileDataOffset: Int,
        fileDataCrc: Int,
        shouldRestart: Boolean,
        progress: ((Int, Int) -> Unit)?
    ): Triple<Int?, Int, Boolean>? {
        var offset = fileDataOffset
        var crc = fileDataCrc
        var restart = shouldRestart
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            byteArrayOutputStream.use {
                // level -1 selects the default compression
                val deflater = DeflaterOutputStream(
                    byteArrayOutputStream,
                    Deflater(-1, windowBits)
                )

                deflater.use {
                    // Sync flush makes each flush() emit all input so far as whole deflate blocks,
                    // so each piece's output can be sent without waiting for later input.
                    deflater.setSyncFlush(true)

                    // The loop ends when offset reaches fileData.size, and offset only advances
                    // inside the inner loop.
                    while (offset < fileData.size) {

                        val size = fileData.readFully(buffer, 0, min(buffer.size, fileData.size - offset))
                        LOG.debug("Compressing bytes $offset-${offset + size}")
                        deflater.write(buffer, 0, size)
                        deflater.flush()
                        // finish() on the last piece adds the closing deflate data, so that data
                        // lands in the same compressedBytes array.
                        if (offset + size == fileData.size) {
                            LOG.debug("End of uncompressed file. Finishing deflater")
                            deflater.finish()
                        }
                        // Holds any bytes carried over from the previous piece, followed by this
                        // piece's output.
                        val compressedBytes = byteArrayOutputStream.toByteArray()


                        var compressedOffset = 0
                        while (compressedOffset < compressedBytes.size) {
                            var progressByteCount = offset
                            val remaining = compressedBytes.size - compressedOffset
                            val toRead = min(remaining, maxPayloadSize)

                            // On the slice that reaches the end of compressedBytes, offset and crc
                            // move past the whole piece. The last packet of a piece therefore
                            // carries the new offset and CRC, while earlier packets carry the old
                            // ones.
                            if (compressedOffset + toRead == compressedBytes.size) {
                                offset += size
                                for (i in 0 until size) {
                                    crc = ChecksumUtil.update(crc, buffer[i])
                                }
                            }

                            // Only full payloads are sent, except at the end of the file
                            if (toRead != maxPayloadSize && offset < fileData.size) {
                                // For example, with maxPayloadSize 100 and 250 compressed bytes
                                // mid-file, slices 0-100 and 100-200 are sent. The 50-byte tail
                                // then advances offset and crc, stops here, and waits for the next
                                // piece.
                                break
                            }

                            LOG.debug("Sending compressed $compressedOffset-${compressedOffset + toRead}")

                            val bytesSent = sendCompressedData(
                                offset,
                                crc,
                                restart,
                                compressedBytes,
                                compressedOffset
                            )

                            compressedOffset += bytesSent
                            // Only the first packet of the call carries the restart flag.
                            restart = false

                            // Estimates uncompressed progress as the piece start plus the
                            // compressed bytes sent so far, capped at the piece size and at the
                            // file size.
                            progressByteCount += min(compressedOffset, size)
                            progressByteCount = min(progressByteCount, fileData.size)
                            val reportedByteCount = progressByteCount
                            val totalByteCount = fileData.size
                            // The callback runs in its own coroutine, so a slow listener does not
                            // delay sending, and its exceptions are swallowed.
                            GlobalScope.launch {
                                try {
                                    progress?.invoke(reportedByteCount, totalByteCount)
                                } catch (e: Exception) {
                                    // Failing progress notifications must not stop the transfer
                                }
                            }
                        }

                        // Compressed bytes that were not sent yet are kept for the next chunk
                        byteArrayOutputStream.reset()
                        if (compressedOffset < compressedBytes.size) {
                            byteArrayOutputStream.write(
                                compressedBytes,
                                compressedOffset,
                                compressedBytes.size - compressedOffset
                            )
                        }
                        // compressedOffset counts the compressed bytes sent from this array,
                        // including any bytes carried over from the previous piece.
                        setBytesSent(getProgress() + compressedOffset)
                    }
                }
            }
        } catch (e: GZIPException) {
            LOG.error("Failed to compress data", e)
            // A GZIPException from compression is rethrown as COMPRESSION_ERROR.
            throw FileTransferFailureException(FailureReason.COMPRESSION_ERROR, e)
        }


        return Triple<Int?, Int, Boolean>(null, crc, false)
    }


    private suspend fun sendCompressedData(
        offset: Int,
        crcSeed: Int,
        shouldRestart: Boolean,
        compressedBytes: ByteArray,
        compressedOffset: Int,
        isRetry: Boolean = false
    ): Int {
        // Sends the rest of the array, capped at one full payload.
        val bytesToSend = min(
            compressedBytes.size - compressedOffset,
            maxPayloadSize
        )

        // A compressedOffset at or past the end of the array leaves nothing to send.
        if (bytesToSend <= 0) {
            throw IllegalArgumentException("Invalid compressedOffset supplied")
        }

        val payload = ByteArray(bytesToSend + 8)
        payload[0] = packetCounter.toByte()
        // Flag 0x01 marks a restart and 0x02 marks the packet that empties the current compressed
        // array. Both flags may be set on the same packet.
        payload[1] = if (shouldRestart) 0x01 else 0x00
        if (compressedOffset + bytesToSend >= compressedBytes.size) {
            payload[1] = payload[1] or 0x02.toByte()
        }
        // The header holds the counter at byte 0, the flags at byte 1, the offset written from
        // byte 2 and the CRC seed from byte 6. Compressed data starts at byte 8.
        payload.putUnsignedIntFromInt(2, offset)
        payload.putUnsignedInt(6, crcSeed.toLong())
        System.arraycopy(
            compressedBytes,
            compressedOffset,
            payload,
            8,
            bytesToSend
        )
        // compressed file data message id
        val response = messenger.send(
            5054,
            payload
        )
        if (response.size < 2) {
            //Not enough bytes sent to comply with protocol
            throw FileTransferFailureException(
                FailureReason.MALFORMED_GFDI_MESSAGE,
                "File data response is too short: ${response.size}"
            )
        }
        // Byte 0 of the response echoes a packet counter, and byte 1 gives the status.
        val packetCounterReceived = response.getUnsignedByte(0).toInt()
        val syncUpStatus = response[1].toInt()
        when (syncUpStatus) {
            0x00 -> { //GOOD must ensure that packet counters match
                if (packetCounterReceived != packetCounter) {
                    if (!isRetry) {
                        LOG.warn(
                            "Unexpected packet counter received $packetCounterReceived " +
                                    "expected $packetCounter. Retrying message."
                        )
                        // Sends the same packet again with the same counter. Passing isRetry as
                        // true makes a second mismatch fatal.
                        return sendCompressedData(
                            offset,
                            crcSeed,
                            shouldRestart,
                            compressedBytes,
                            compressedOffset,
                            true
                        )
                    } else {
                        LOG.error("Packet counter still wrong after retry. Transfer cannot continue")
                        throw FileTransferFailureException(FailureReason.UNEXPECTED_PACKET_COUNTER)
                    }
                }
            }
            0x04 -> { //SYNC UP
                //File data response is unexpected
                if (response.size < 3) {
                    throw FileTransferFailureException(
                        FailureReason.MALFORMED_GFDI_MESSAGE,
                        "File data response is too short: ${response.size}"
                    )
                }
                // Sync-up is accepted only when byte 2 is one more than the echoed counter and the
                // echoed counter equals ours. For example, with our counter at 7 and 7 echoed, a
                // byte 2 of 8 passes and a byte 2 of 9 fails.
                val expectedPacketCounter = response.getUnsignedByte(2).toInt()

                //My packet counter must be 1 less than requested
                if (expectedPacketCounter - 1 != packetCounterReceived ||
                    packetCounterReceived != packetCounter
                ) {
                    throw FileTransferFailureException(FailureReason.UNEXPECTED_PACKET_COUNTER)
                }
            }
            0x01 -> {
                LOG.error("ABORT_TRANSFER response received")
                //Device has cancelled transfer, do not retry
                throw FileTransferFailureException(FailureReason.CANCELLED_BY_DEVICE)
            }
            0x02 -> {
                LOG.error("INCORRECT_CRC response received")
                throw FileTransferFailureException(FailureReason.CRC_MISMATCH)
            }
            0x03 -> {
                LOG.error("DECOMPRESS_FAILURE response received")
                throw FileTransferFailureException(FailureReason.COMPRESSION_ERROR)
            }
            else -> {
                throw FileTransferFailureException(
                    FailureReason.MALFORMED_GFDI_MESSAGE,
                    "Invalid file data status $syncUpStatus"
                )
            }
        }
        // This is reached only on status 0x00 with a matching counter, or on a valid sync-up,
        // because every other status throws.
        packetCounter++
        if (packetCounter > 0xFF) {
            packetCounter = 0
        }
        // The caller advances its compressed offset by this count.
        return bytesToSend
    }

    /**
     * Returns the uncompressed source, not the compressed output.
     */
    override fun getResult(): ByteSource = fileData

    /**
     * Returns the value that was checked against 9..15 at construction.
     */
    fun getWindowBits() = windowBits

}
