package com.garmin.health

import java.io.IOException
import java.io.OutputStream

/**
 * Accepts file data packets in offset order, writes their data to output and keeps one CRC running
 * across all accepted packets.
 */
internal class StandardFileDataParser(

    /**
     * Output stream to write the file data to.
     */
    private val output: OutputStream,

    private val totalSize: Int
) : PayloadCodec {

    private val logger = org.slf4j.LoggerFactory.getLogger(LogTags.create("StandardFileDataParser", this, null))

    private var lastOffset = 0
    private var crc = 0
    private var consecutiveInvalid = 0
    private var retryCount = 0

    /**
     * Stays true until the bytes written reach totalSize.
     */
    override fun isReady(): Boolean =
        getPacketSize() < totalSize

    override fun getPacketSize(): Int =
        getPayloadSize()

    override fun getPayloadSize(): Int =
        nextOffset

    private var nextOffset = 0


    @Throws(IOException::class)
    override fun encode(payload: ByteArray): Pair<FileTransferFailureException?, ByteArray> {
        // The header is 7 bytes: the CRC in bytes 1–2 and the offset in bytes 3–6. Data starts at
        // byte 7.
        if (payload.size < 7) {
            logger.error("Received malformed File Data request")
            return Pair(
                FileTransferFailureException(FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE),
                buildResponse(2)
            )
        }
        val crc = payload.getUnsignedShort(1)
        val offset = payload.getUnsignedInt(3)
        // They specify an offset for our sanity to make sure we are both on the same page

        if (offset.toInt() == getPacketSize()) {
            // This is the expected behavior (new data)
            // Make sure the data is not corrupted
            for (i in 7 until payload.size) {
                // This CRC covers every data byte since the start of the transfer, not just this
                // packet.
                this.crc = ChecksumUtil.update(this.crc, payload[i])
            }
            if (this.crc != crc) {
                logger.debug("Received File Data request. CRC Mismatch")
                return Pair(
                    FileTransferFailureException(FileTransferFailureException.FailureReason.CRC_MISMATCH),
                    buildResponse(3)
                )
            }
            // Data is good. Write packet
            val payloadSize = payload.size - 7
            output.write(payload, 7, payloadSize)
            // For example, 100 bytes accepted at offset 0 make nextOffset 100, so the next packet
            // must carry offset 100.
            nextOffset = getPacketSize() + payloadSize
            // Track what packet this is for sanity
            lastOffset = offset.toInt()
            // Only an accepted packet resets the invalid count.
            consecutiveInvalid = 0
            return Pair(null, buildResponse(0)) // Send it back as OK
        } else if (consecutiveInvalid < MAX_INVALID_PACKETS) {
            // If this is a duplicate packet, let us pretend nothing happened
            if (offset.toInt() == lastOffset) {
                // A resent copy of the last accepted packet is acknowledged but not written again.
                // It still counts toward the invalid limit.
                consecutiveInvalid++
                retryCount++
                logger.debug("Received GFDI file data request. Duplicate packet. Retrying...")

                return Pair(null, buildResponse(0)) // Send it back as OK
            } else {
                logger.debug("Received GFDI file data request. Offset mismatch. Retrying...")
                consecutiveInvalid++
                retryCount++
                return Pair(null, buildResponse(4))
            }
        } else {
            // Reached only after MAX_INVALID_PACKETS duplicates or mismatches in a row. An
            // in-order packet is still accepted after that count is reached.
            logger.debug("Too many consecutive invalid packets; aborting transfer")
            return Pair(
                FileTransferFailureException(FileTransferFailureException.FailureReason.CANCELLED_BY_APP),
                buildResponse(2)
            )
        }

    }

    /**
     * The reply is 5 bytes: the status, then nextOffset as an unsigned int, which tells the sender
     * where to continue.
     */
    private fun buildResponse(statusCode: Byte): ByteArray {
        return ByteArray(5).apply {
            this[0] = statusCode
            putUnsignedIntFromInt(1, getPayloadSize())
        }
    }


    companion object {

        private const val MAX_INVALID_PACKETS = 3
    }
}
