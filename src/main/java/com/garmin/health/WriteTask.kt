package com.garmin.health

import java.io.ByteArrayOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * Sends the file bytes to the device.
 *
 * [fileType]             GFDI file type
 * [fileName]             Optional file name to use on device.
 * [fileFlags]            File transfer options
 *
 */
class WriteTask(
    private val messenger: ChannelTransport,
    private val fileData: ByteSource,
    val fileType: Int,
    private val fileIdentifier: ByteArray,
    private val fileName: String?,
    private val fileFlags: Long,
    compressionEnabled: Boolean = true,
    private val progressListener: ((Int, Int) -> Unit)? = null) {

    private val logger = LogSupport.createLogger(GfdiLogger.describe("FileSenderTask", this, null))

    /**
     * A nonzero windowBits is the only thing that marks compression as on. Setting it to 0 later,
     * after a device reply or a compression failure, switches the transfer to uncompressed without
     * any other flag.
     */
    private var windowBits: Int = if (compressionEnabled) 15 else 0

    private val isCompressionEnabled: Boolean
        get() = windowBits != 0

    private fun launchFileTransferCancelRequest() {
        GlobalScope.launch {
            try {
                messenger.send(5022, byteArrayOf())
            } catch (e: Exception) {
                logger.error("Error cancelling FileSenderTask", e)
            }
        }
    }

    private fun createSender(): FileChunkSender {
        return if (isCompressionEnabled) {
            CompressedFileSender(messenger, fileData, windowBits)
        } else {
            StandardFileSender(messenger, fileData)
        }
    }

    /**
     * Send the file data reported by the supplied byte source. The ByteSource will be closed on completion.
     *
     * @return file transfer metrics
     */
    @Throws(FileTransferFailureException::class)
    suspend fun sendFile(): FileTransferMetrics {
        try {
            val startTime = System.currentTimeMillis()
            val sizeOfFile: Int // bytes

            try {
                val fileIndex = sendCreateFileRequest()
                sizeOfFile = sendUploadFileRequest(fileIndex)
            } catch (e: CancellationException) {
                throw FileTransferFailureException(
                        FileTransferFailureException.FailureReason.CANCELLED_BY_APP, e)
            } catch (e: FileTransferFailureException) {
                // The device could not decompress the data. Rewind the source and clear windowBits
                // so the retried sendFile sends a plain CreateFile and an UploadRequest without
                // the windowBits byte.
                if (e.reason == FileTransferFailureException.FailureReason.COMPRESSION_ERROR) {
                    logger.error("Device failed to decompress data. Retry sendFile as uncompressed")
                    fileData.seek(0)
                    windowBits = 0
                    return sendFile()
                }
                throw e
            } catch (e: Exception) {
                throw FileTransferFailureException(e)
            }

            logger.info("Success sending file to device. ${fileData.size} bytes sent.")
            val transferDurationMillis = System.currentTimeMillis() - startTime
            return FileTransferMetrics(sizeOfFile.toLong(), transferDurationMillis)
        } finally {
            fileData.close()
        }
    }

    /**
     * Sends the CreateFile message to the device.
     *
     * CreateFile message: Sent by the phone to create a new file on the device. It contains the
     * file type and identifier, as well as the size of the file to be transferred. A CreateFileResponse
     * is sent in response with the index of the created file, or an error.
     *
     * @throws FileTransferFailureException if the device responds with a fatal error or an invalid response.
     *
     * @return the file index
     */
    @Throws(FileTransferFailureException::class)
    private suspend fun sendCreateFileRequest(): Int {
        val out = ByteArrayOutputStream()

        withContext(Dispatchers.IO) {
            out.writeUInt32(fileData.size.toLong())
            // write(Int) keeps only the low 8 bits of fileType.
            out.write(fileType)
            // Only the first 3 bytes of fileIdentifier are sent. A shorter array makes write throw
            // IndexOutOfBoundsException, which sendFile wraps in FileTransferFailureException.
            out.write(fileIdentifier, 0, 3)
            out.write(0)
            out.write(0)
            out.write(0xFF)
            out.write(0xFF)

            // A null name is sent as a zero length with no name bytes.
            val fileNameBytes = fileName?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
            out.writeShort(fileNameBytes.size)
            out.write(fileNameBytes)

            out.writeLong(fileFlags)
        }

        val response: ByteArray

        try {
            response = messenger.send(5005, out.toByteArray())
        } catch (e: Exception) {
            throw FileTransferFailureException(e)
        }

        // An empty response has no status byte and is treated as malformed.
        val status = response.firstOrNull()?.toInt()
                ?: throw FileTransferFailureException(
                        FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE,
                        "Create file response is too short: ${response.size}")

        val fileIndex: Int = when (status) {
            // Statuses 0 and 1 both carry the file index in bytes 1 and 2, so the response needs
            // at least 3 bytes.
            0, 1 -> {
                if (response.size < 3) {
                    throw FileTransferFailureException(
                            FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE,
                            "Create file response is too short: ${response.size}")
                }
                response.getUnsignedShort(position = 1)
            }
            2 -> throw FileTransferFailureException(FileTransferFailureException.FailureReason.NOT_ENOUGH_SPACE)
            3 -> throw FileTransferFailureException(FileTransferFailureException.FailureReason.NOT_SUPPORTED)
            4 -> throw FileTransferFailureException(FileTransferFailureException.FailureReason.NO_SLOTS_FOR_TYPE)
            5 -> throw FileTransferFailureException(FileTransferFailureException.FailureReason.NOT_ENOUGH_SPACE_FOR_FILE_TYPE)
            else -> throw FileTransferFailureException(
                    FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE,
                    "Invalid create file response status: $status")
        }
        return fileIndex
    }


    /**
     * Sends the UploadRequest message to the device and upload file data as response.
     *
     * UploadRequest message: Sent by the phone to set up a file upload. It includes the file
     * index, the size of the file to transfer, the current offset to upload data,
     * and a CRC of the data already sent previously (0 if starting a new upload). An
     * UploadRequestResponse is sent in response.
     *
     * @throws FileTransferFailureException if the device responds with a fatal error or an invalid response.
     *
     * @return the number of bytes transferred
     */
    @Throws(FileTransferFailureException::class)
    private suspend fun sendUploadFileRequest(fileIndex: Int): Int {
        val out = ByteArrayOutputStream()

        out.writeShort(fileIndex)
        out.writeUInt32(fileData.size.toLong())
        // An offset of 0 and a CRC of 0 request a new upload rather than a resume.
        out.writeInt(0) // offset
        out.writeShort(0) // crc
        // The windowBits byte is appended only when compression is on. Its absence asks for an
        // uncompressed upload.
        if (isCompressionEnabled) {
            out.writeUnsignedByte(windowBits)
        }

        val response: ByteArray

        try {
            response = messenger.send(5003, out.toByteArray())
        } catch (e: Exception) {
            throw FileTransferFailureException(e)
        }

        val status = response.firstOrNull()?.toInt()
                ?: throw FileTransferFailureException(
                        FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE,
                        "Upload request response is too short ${response.size}")

        when (status) {
            0 -> {
                // 11 bytes = status (1) + file size (4) + max file size (4) + CRC (2). Byte 11,
                // the windowBits, is optional.
                if (response.size < 11) {
                    throw FileTransferFailureException(
                            FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE,
                            "Upload request response is too short ${response.size}")
                }

                val fileSize = response.getUnsignedInt(position = 1).toInt()
                val maxFileSize = response.getUnsignedInt(position = 5).toInt()
                var crc = response.getUnsignedShort(position = 9)

                if (isCompressionEnabled) {
                    // The device's windowBits replaces the requested one. A reply with only 11
                    // bytes turns compression off for this upload.
                    windowBits = if (response.size >= 12) response.getUnsignedByte(position = 11) else 0
                    // This is checked again because windowBits may have just become 0. Only a
                    // nonzero invalid value is logged.
                    if (isCompressionEnabled && !CompressedFileSender.isValidWindowBits(windowBits)) {
                        logger.warn("Ignoring invalid windowBits $windowBits")
                        windowBits = 0
                    }
                }

                if (fileData.size > maxFileSize) {
                    throw FileTransferFailureException(FileTransferFailureException.FailureReason.NOT_ENOUGH_SPACE)
                } else {
                    val sender = createSender()
                    var offset = 0
                    val skipSendBegin: Boolean

                    // The device holds a partial upload. Resume at its size only when the sender's
                    // value for that size equals the CRC the device reported. Otherwise restart
                    // from 0 with a CRC of 0.
                    if (fileSize < fileData.size) {
                        if (sender.getWindowSize(fileSize) == crc) {
                            // resume where the device left off...
                            offset = fileSize
                            skipSendBegin = false
                        } else {
                            // start from the beginning
                            fileData.seek(0)
                            skipSendBegin = true
                            crc = 0
                        }
                    } else {
                        // The device already reports at least the full size, so send everything
                        // again from offset 0.
                        skipSendBegin = true
                        crc = 0
                    }

                    sendData(offset, crc, skipSendBegin, sender)
                    // The byte count reported in the metrics is the sender's progress, not
                    // fileData.size.
                    return sender.progress
                }
            }
            1 -> throw FileTransferFailureException(
                    FileTransferFailureException.FailureReason.FILE_INDEX_DOES_NOT_EXIST)
            2 -> throw FileTransferFailureException(
                    FileTransferFailureException.FailureReason.FILE_INDEX_NOT_WRITABLE)
            3 -> throw FileTransferFailureException(FileTransferFailureException.FailureReason.NOT_ENOUGH_SPACE)
            4 -> throw FileTransferFailureException(
                    FileTransferFailureException.FailureReason.INVALID_REQUEST)
            5 -> throw FileTransferFailureException(FileTransferFailureException.FailureReason.NOT_READY)
            6 -> throw FileTransferFailureException(
                    FileTransferFailureException.FailureReason.CRC_MISMATCH)
            else -> throw FileTransferFailureException(
                    FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE,
                    "Invalid upload request status $status")
        }
    }

    private suspend fun sendData(startOffset: Int, startCrc: Int, startSkipSendBegin: Boolean, sender: FileChunkSender) {
        try {
            // The loop ends when the sender returns a null offset.
            var offset: Int? = startOffset
            var crc = startCrc
            var skipSendBegin = startSkipSendBegin

            // a null offset from the sender means the whole file has been sent
            while (offset != null) {
                val sendResult = sender.sendFileChunk(offset,
                        crc,
                        skipSendBegin,
                        progressListener)
                offset = sendResult.first
                crc = sendResult.second
                skipSendBegin = sendResult.third

                if (skipSendBegin) {
                    logger.warn("sendFileChunk returned successfully but is still requesting restart flag")
                }

                // Copied into a val so the launched coroutine sees this iteration's offset, not a
                // later value of the var. A null offset is reported as complete, for example 1000
                // of 1000.
                val progressOffset = offset
                // The listener runs in its own coroutine and its exceptions are swallowed, so a
                // slow or failing listener can't stall or abort the transfer.
                GlobalScope.launch {
                    try {
                        progressListener?.invoke(progressOffset ?: fileData.size, fileData.size)
                    } catch (e: Exception) { }
                }

            }
        } catch (e: CancellationException) {
            // The cancel message is sent from a separate GlobalScope coroutine rather than the
            // failing one. A failure to send it is only logged.
            launchFileTransferCancelRequest()
            throw FileTransferFailureException(
                    FileTransferFailureException.FailureReason.CANCELLED_BY_APP)
        } catch (e: RequestFailedException) {
            launchFileTransferCancelRequest()
            throw FileTransferFailureException(e)
        } catch (e: FileTransferFailureException) {
            launchFileTransferCancelRequest()
            throw e
        }
    }

}
