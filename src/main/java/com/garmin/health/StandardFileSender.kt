/*
 * Uploads a file to the device chunk by chunk over message 5004. For each chunk it reports where
 * to continue, the running CRC and whether a retry is due. Each message has a 7-byte header
 * (status flag, 2-byte CRC, 4-byte offset) followed by up to chunkSize bytes read in sequence from
 * fileData. The caller passes the CRC returned by one sendFileChunk call into the next. On a
 * device ERROR the source is rewound and the same offset is resent with the flag set.
 */
package com.garmin.health

import kotlin.math.min

internal class StandardFileSender(private val messenger: ChannelTransport, private val fileData: ByteSource) :
    FileChunkSender {
    /**
     * Offset of the first chunk sent; it is fixed on the first sendFileChunk call and used by
     * getProgress.
     */
    private var startOffset: Int? = null

    private val chunkSize = messenger.channelId - HEADER_SIZE

    override fun getTransferState() = messenger

    /**
     * Reads `from` bytes from the source's current position in slices of chunkSize and folds each
     * byte into a CRC starting at 0, which also advances the source past those bytes.
     */
    override fun getWindowSize(from: Int): Int {
        var crc = 0
        var remaining = from
        val chunk = ByteArray(chunkSize)

        while (remaining > 0) {
            val sliceSize = min(chunkSize, remaining)
            fileData.readFully(chunk, 0, sliceSize)
            for (i in 0 until sliceSize) {
                crc = ChecksumUtil.update(crc, chunk[i])
            }
            remaining -= sliceSize
        }
        return crc
    }

    override suspend fun sendFileChunk(dataOffset: Int, crc: Int, previousChunkFailed: Boolean,
                                       progress: ((sent: Int, total: Int) -> Unit)?): Triple<Int?, Int, Boolean>? {
        if (startOffset == null) {
            // Keep track of where we started uploading from
            startOffset = dataOffset
        }

        // The last chunk may be short: with chunkSize 200 and a 450-byte file, offset 400 sends
        // min(50, 200) = 50 bytes.
        val chunk = min(fileData.size - dataOffset, chunkSize)
        val messageSize = HEADER_SIZE + chunk

        val data = ByteArray(messageSize).also {
            // Status/Flags byte
            it[0] = (if (previousChunkFailed) 1 else 0).toByte()
            // Data offset
            it.putUnsignedIntFromInt(3, dataOffset)
            // File data
            if (fileData.readFully(it, HEADER_SIZE, chunk) < chunk) {
                // A source that ends before its declared size aborts the upload with an internal
                // error.
                throw FileTransferFailureException(
                    FileTransferFailureException.FailureReason.INTERNAL_ERROR,
                    "Incorrect file size supplied",
                )
            }
        }

        // Running CRC for this window, for error checking
        var currentCrc = crc
        // Only the file bytes feed the CRC, not the header, continuing from the value the previous
        // chunk returned.
        for (i in HEADER_SIZE until data.size) {
            currentCrc = ChecksumUtil.update(currentCrc, data[i])
        }

        // CRC (2 bytes, before the offset at 3)
        data.putUnsignedShort(1, currentCrc)

        // Any failure of the send, whatever its type, is wrapped as a transfer failure.
        val response = try {
            // File data message
            messenger.send(5004, data)
        } catch (e: Exception) {
            throw FileTransferFailureException(e)
        }

        // The first response byte is a FileDataStatus code; an empty response counts as malformed.
        val status = response.firstOrNull()?.toInt()
            ?: throw FileTransferFailureException(
                FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE,
                "File data response is too short: ${response.size}",
            )
        when (status) {
            FileDataStatus.SUCCESS -> {
                if (response.size < 5) {
                    throw FileTransferFailureException(
                        FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE,
                        "File data response is too short: ${response.size}",
                    )
                }

                // Bytes 1 to 4 hold the offset the device wants next.
                val nextDataOffset = response.getUnsignedInt(1).toInt()

                // Reaching the file size ends the upload, and the null offset tells the caller no
                // chunk follows.
                if (nextDataOffset == fileData.size) {
                    return Triple(null, currentCrc, false)
                }

                // Any other value must be exactly one full chunk ahead, e.g. 200 after offset 0
                // with chunkSize 200.
                val expectedOffset = dataOffset + chunkSize
                if (nextDataOffset != expectedOffset) {
                    LOGGER.warn("Send file expected dataOffset: $expectedOffset, nextDataOffset: $nextDataOffset")
                    throw FileTransferFailureException(
                        FileTransferFailureException.FailureReason.OFFSET_MISMATCH,
                        "Device reported unexpected data offset",
                    )
                }

                return Triple(nextDataOffset, currentCrc, false)
            }

            FileDataStatus.ERROR -> {
                // Rewinds the source and returns the CRC from before this chunk, so the retry
                // computes the same value; true sets the failure flag on the resend.
                fileData.seek(dataOffset)
                return Triple(dataOffset, crc, true)
            }

            FileDataStatus.CANCELLED -> throw FileTransferFailureException(
                FileTransferFailureException.FailureReason.CANCELLED_BY_DEVICE,
            )

            FileDataStatus.DATA_CORRUPT -> throw FileTransferFailureException(
                FileTransferFailureException.FailureReason.CRC_MISMATCH,
            )

            FileDataStatus.INVALID_OFFSET -> throw FileTransferFailureException(
                FileTransferFailureException.FailureReason.OFFSET_MISMATCH,
            )

            else -> throw FileTransferFailureException(
                FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE,
                "Invalid file data status $status",
            )
        }
    }

    private object FileDataStatus {
        const val SUCCESS = 0
        const val ERROR = 1
        const val CANCELLED = 2
        const val DATA_CORRUPT = 3
        const val INVALID_OFFSET = 4
    }

    /** The number of bytes from the offset the upload started at to the end of the file */
    override fun getProgress() = startOffset?.let { fileData.size - it } ?: 0

    override fun getResult() = fileData

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(LogTags.create("StandardFileSender", this, null))
        private const val HEADER_SIZE = 7
    }
}
