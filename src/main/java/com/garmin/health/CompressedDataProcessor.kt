/*
 * Decompresses numbered file-transfer packets into the given stream and answers each one with a
 * short status reply. encode checks the one-byte sequence and reads the flags, check offset and
 * checksum from the header. It then inflates the body through ChecksumOutputStream, which compares
 * its running checksum with the expected value when its byte count reaches the check offset. Flag
 * bit 0x2 ends the current deflate stream and starts a fresh Inflater on the same checksum stream,
 * so the byte count and checksum carry on across streams. Failures come back as an exception
 * paired with a reply rather than being thrown.
 */
package com.garmin.health

import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.zip.Inflater
import java.util.zip.InflaterOutputStream
import java.util.zip.ZipException

/** Processes file transfer data are in a compressed format. */
internal class CompressedDataProcessor(
    output: OutputStream,
    private val windowSize: Int
) : PayloadCodec {

    private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(LogTags.create("CompressedDataProcessor", this, null))

    class CrcMismatchException : IOException()

    // Wraps the stream given by the ctor to do crc checking
    class ChecksumOutputStream(output: OutputStream) :
            FilterOutputStream(output) {

        // bytesWritten counts decompressed bytes over the stream's whole life, and checkOffset is
        // compared against this total rather than against the current packet.
        var bytesWritten = 0
        var checkOffset = 0
        var expectedChecksum = 0
        private var runningChecksum = 0

        override fun write(byte: Int) {
            super.write(byte)

            runningChecksum = ChecksumUtil.update(runningChecksum, byte.toByte())
            bytesWritten++

            if (checkOffset == bytesWritten && runningChecksum != expectedChecksum) {
                // The check happens only on the byte where the count equals checkOffset. For
                // example, with checkOffset 4096 the checksum after byte 4096 must match, and
                // later bytes go unchecked until a new offset is set.
                throw CrcMismatchException()
            }
        }

        override fun write(buffer: ByteArray?) = write(buffer, 0, buffer?.size ?: 0)

        // Writes the range straight to out instead of calling super, because the
        // FilterOutputStream version would route each byte through write(Int) and count and
        // checksum it twice.
        override fun write(buffer: ByteArray?, offset: Int, length: Int) {
            out.write(buffer, offset, length)
            buffer?.let {
                for (i in offset until offset + length) {

                    runningChecksum = ChecksumUtil.update(runningChecksum, it[i])
                    bytesWritten++

                    if (checkOffset == bytesWritten && runningChecksum != expectedChecksum) {
                        throw CrcMismatchException()
                    }
                }
            }
        }
    }

    private val checksumStream = ChecksumOutputStream(output)
    private var nativeInflater = Inflater()
    private var inflater = InflaterOutputStream(checksumStream, nativeInflater)
    private var ready = true
    private var expectedSequence = 0
    private var totalBytes = 0

    override fun isReady(): Boolean =
        ready

    override fun getPacketSize(): Int =
        checksumStream.bytesWritten

    override fun getPayloadSize(): Int =
        totalBytes

    override fun encode(payload: ByteArray): Pair<FileTransferFailureException?, ByteArray> {
        if (payload.isEmpty()) {
            logger.error("Empty compressed data payload")
            val error = FileTransferFailureException(FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE)
            // With no bytes there is no sequence to echo, so the reply carries the expected
            // sequence and status 1.
            return error to byteArrayOf(expectedSequence.toByte(), 1)
        }

        val sequence = payload.getUnsignedByte(0)
        if (payload.size < 8) {
            logger.error("Received malformed compressed data payload")
            val error = FileTransferFailureException(FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE)
            return error to byteArrayOf(sequence.toByte(), 1)
        }

        // An out-of-order packet returns no exception: the reply has status 4 plus the sequence
        // wanted, and no state changes.
        if (sequence != expectedSequence) {
            // out of order
            return null to byteArrayOf(sequence.toByte(), 4, expectedSequence.toByte())
        }

        // The counter moves on before inflating, so a packet that then fails the CRC check or
        // inflation still advances it; 255 wraps to 0.
        expectedSequence = expectedSequence.inc()
        if (expectedSequence > 255) {
            expectedSequence = 0
        }

        val flags = payload.getUnsignedByte(1)
        // Header layout: byte 0 is the sequence, byte 1 the flags, bytes 2–5 the check offset and
        // bytes 6–7 the expected checksum, with the body starting at byte 8.
        val checkOffset = payload.getUnsignedInt(2)
        val expectedChecksum = payload.getUnsignedShort(6)

        checksumStream.apply {
            this.checkOffset = checkOffset.toInt()
            this.expectedChecksum = expectedChecksum.toInt()
        }

        return try {
            inflater.write(payload, 8, payload.size - 8)
            // Adds up compressed body bytes; for example, two 520-byte packets add 512 each,
            // giving 1024.
            totalBytes = getPayloadSize() + payload.size - 8
            if ((flags and 0x2) != 0) {
                inflater.finish()
                nativeInflater.end()
                nativeInflater = Inflater()
                inflater = InflaterOutputStream(checksumStream, nativeInflater)

                // Stays ready only while the last check offset is below the window size
                ready = checksumStream.checkOffset < windowSize
            }
            null to byteArrayOf(sequence.toByte(), 0)
        } catch (e: CrcMismatchException) {
            logger.error("Compressed data payload has incorrect CRC")
            val error = FileTransferFailureException(FileTransferFailureException.FailureReason.CRC_MISMATCH)
            error to byteArrayOf(sequence.toByte(), 2)
        } catch (e: ZipException) {
            logger.error("Failed to inflate compressed payload", e)
            val error = FileTransferFailureException(FileTransferFailureException.FailureReason.COMPRESSION_ERROR, e)
            error to byteArrayOf(sequence.toByte(), 3)
        } catch (e: IOException) {
            logger.error("Failed to write data to output")
            val error = FileTransferFailureException(FileTransferFailureException.FailureReason.INTERNAL_ERROR, e)
            error to byteArrayOf(sequence.toByte(), 1)
        }
    }
}
