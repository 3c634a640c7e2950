/*
 * Moves files between the host and a connected device over a ChannelTransport. Writes go through
 * write, which wraps a File or ByteArray in a source and drives a WriteTask; reads go through the
 * private readFile, which drives a ReadFileFromDeviceTask and copies its output into a stream.
 * Incoming messages 5004, 5054 and 5022 arrive through onMessage and are routed to the current
 * read task, so activeReadTask and activeWriteTask, guarded by lock, are the state shared between
 * caller coroutines and the transport callback. initialize must run first, since logger and
 * messenger are lateinit. Listing, delete, archive and type queries are single request-response
 * exchanges on the same messenger.
 */
package com.garmin.health

import com.garmin.health.FileTransferFailureException.FailureReason
import com.garmin.health.FileTransferFailureException.FailureReason.CANCELLED_BY_DEVICE
import com.garmin.health.FileTransferFailureException.FailureReason.FILE_INDEX_DOES_NOT_EXIST
import com.garmin.health.FileTransferFailureException.FailureReason.FILE_INDEX_NOT_WRITABLE
import com.garmin.health.FileTransferFailureException.FailureReason.MALFORMED_GFDI_MESSAGE
import com.garmin.health.FileTransferFailureException.FailureReason.NOT_READY
import com.garmin.health.ResponseStatus.NAK
import com.garmin.health.ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.supervisorScope

internal class FileManager : GfdiMessageHandler, ChannelCallback {
    private lateinit var logger: org.slf4j.Logger
    private lateinit var messenger: ChannelTransport
    /**
     * Stays 0 unless initialize receives a GfdiDeviceInfo, and 0 is below MIN_COMPRESSION_VERSION,
     * so in that case write never compresses.
     */
    private var deviceFirmwareVersion: Int = 0

    /**
     * At most one write and one read may be active at a time; both fields are only read or changed
     * inside synchronized(lock), because callbacks from the transport and caller coroutines touch
     * them concurrently.
     */
    private var activeWriteTask: WriteTask? = null
    private var activeReadTask: ReadFileFromDeviceTask? = null

    /**
     * Used only for the short ACK replies launched from the message handlers; onConnectionClosed
     * cancels it, after which those replies no longer run.
     */
    private val scope = CoroutineScope(CoroutineName("FileManager"))
    private val lock = Any()
    private val transferMutex = TransferMutex()

    /**
     * Cache for getSupportedFileTypes; once it is non-empty, later calls return it without asking
     * the device again.
     */
    private val supportedFileTypes = CopyOnWriteArrayList<DeviceFileType>()

    companion object {
        // Applied to every read task; writes use the caller's timeoutMs instead.
        private const val TIMEOUT_MS: Long = 60_000

        const val WRITE_TYPE_PLAIN: Byte = 1
        const val WRITE_TYPE_COMPRESSED: Byte = 2

        private const val DIRECTORY_FILE_INDEX = 0

        const val REPLACEMENT_CHAR: Int = 0xFFFD

        // Firmware payload version from which writes may be compressed, e.g. 149 disables
        // compression and 150 allows it.
        private const val MIN_COMPRESSION_VERSION = 150
    }

    override fun initialize(deviceInfo: ConnectedDeviceInfo, messenger: ChannelTransport) {
        logger = org.slf4j.LoggerFactory.getLogger(
            GfdiLogger.describe("FileManager", this, deviceInfo.displayName)
        )

        this.messenger = messenger
        if (deviceInfo is GfdiDeviceInfo) {
            this.deviceFirmwareVersion = (deviceInfo as GfdiDeviceInfo).payloadVersion
        }

        // These three ids match the branches in onMessage, so registering any other id here would
        // deliver messages that onMessage silently ignores.
        this.messenger.setCallback(5004, this)
        this.messenger.setCallback(5054, this)
        this.messenger.setCallback(5022, this)
    }

    override fun onConnectionClosed(connectionId: String) {
        // The scope is cancelled before the tasks are cleared, so pending ACK replies to the
        // device are dropped rather than sent on a closing connection.
        scope.cancel("FileManager closed")
        logger.info("FileManager closed")

        // Both tasks are detached under the lock, but the write task is only dropped here, while
        // the read task is aborted with CONNECTION_CLOSED after the lock is released.
        val abortTask = synchronized(lock) {
            activeWriteTask = null
            val abortTask = activeReadTask
            activeReadTask = null
            abortTask
        }

        abortTask?.abort(FileTransferFailureException.FailureReason.CONNECTION_CLOSED)
        // Closed last, after the read task has been aborted.
        transferMutex.close()
    }

    override val supportedMessageIds: Set<Int> = emptySet()

    override fun onMessage(messageId: Int, payload: ByteArray, responder: Responder) {
        when (messageId) {
            5004 -> handleFileData(messageId, payload, responder)
            5022 -> handleCancelTransfer(responder)
            5054 -> handleFileData(messageId, payload, responder)
        }
    }

    /**
     * Runs on the transport callback, so it only takes a snapshot of activeReadTask under the lock
     * and hands the payload to that task outside it.
     */
    private fun handleFileData(messageId: Int, payload: ByteArray, responder: Responder) {
        val receiveTask = synchronized(lock) {
            activeReadTask
        }

        // With no read in progress the device still gets an ACK: for 5004 the data is the single
        // byte 0x02; for 5054 it echoes the first payload byte (or 0 for an empty payload)
        // followed by 1, e.g. payload [7, …] yields [7, 1].
        if (receiveTask == null) {
            logger.warn("Received file transfer request with no receiver task")
            scope.launchSupervised {
                val data = if (messageId == 5004) {
                    byteArrayOf(0x02)
                } else {
                    byteArrayOf(payload.firstOrNull() ?: 0, 1)
                }
                try {
                    responder.send(ResponseStatus.ACK, data)
                } catch (e: IOException) {
                    logger.warn("Failed to send file transfer response", e)
                }
            }
        } else {
            when (messageId) {
                5004,
                5054 -> {
                    receiveTask.deliverIncomingData(messageId, payload, responder)
                }
            }
        }
    }

    /**
     * A cancel with no active read is only acknowledged; with an active read the task is aborted,
     * which surfaces to the reader as CANCELLED_BY_DEVICE and lets the public read methods retry
     * uncompressed.
     */
    private fun handleCancelTransfer(responder: Responder) {
        val receiveTask = synchronized(lock) {
            activeReadTask
        }

        if (receiveTask == null) {
            logger.warn("Received cancel transfer request with no receiver task")
            scope.launchSupervised {
                try {
                    responder.send(ResponseStatus.ACK)
                } catch (e: IOException) {
                    logger.warn("Failed to send cancel transfer response", e)
                }
            }
        } else {
            logger.debug("Received cancel transfer request")
            receiveTask.abort(FileTransferFailureException.FailureReason.CANCELLED_BY_DEVICE)
        }
    }

    @Throws(FileTransferFailureException::class)
    suspend fun writeFile(
        source: File,
        dataType: Int,
        fileId: ByteArray,
        fileNameInfo: String? = null,
        timeoutMs: Long = 0,
        compress: Boolean = true,
        progressCallback: ((Int, Int) -> Unit)? = null
    ) {
        // The FileTransferMetrics returned by write are discarded here; writeFilePayload is the
        // variant that keeps them.
        write(FileByteSource(source), dataType, fileId, fileNameInfo, timeoutMs, compress, progressCallback)
    }

    @Throws(FileTransferFailureException::class)
    internal suspend fun writeFilePayload(
        source: File,
        dataType: Int,
        fileId: ByteArray,
        fileNameInfo: String? = null,
        timeoutMs: Long = 0,
        compress: Boolean = true,
        progressCallback: ((Int, Int) -> Unit)? = null
    ): FileTransferMetrics {
        return write(
            FileByteSource(source),
            dataType,
            fileId,
            fileNameInfo,
            timeoutMs,
            compress,
            progressCallback
        )
    }

    @Throws(FileTransferFailureException::class)
    suspend fun writeFileTyped(
        source: File,
        dataType: Int,
        subType: Int,
        fileNameInfo: String? = null,
        timeoutMs: Long = 0,
        compress: Boolean = true,
        progressCallback: ((Int, Int) -> Unit)? = null
    ) {
        // subtype is index 0 of our fileId array
        val fileId =
            byteArrayOf(subType.toByte(), 0, 0)
        writeFile(
            source,
            dataType,
            fileId,
            fileNameInfo,
            timeoutMs,
            compress,
            progressCallback
        )
    }

    @Throws(FileTransferFailureException::class)
    suspend fun writeBytes(
        source: ByteArray,
        dataType: Int,
        fileId: ByteArray,
        fileNameInfo: String? = null,
        timeoutMs: Long = 0,
        compress: Boolean = true,
        progressCallback: ((Int, Int) -> Unit)? = null
    ) {
        write(ByteArrayReader(source), dataType, fileId, fileNameInfo, timeoutMs, compress, progressCallback)
    }

    @Throws(FileTransferFailureException::class)
    internal suspend fun writeBytesPayload(
        source: ByteArray,
        dataType: Int,
        fileId: ByteArray,
        fileNameInfo: String? = null,
        timeoutMs: Long = 0,
        compress: Boolean = true,
        progressCallback: ((Int, Int) -> Unit)? = null
    ): FileTransferMetrics {
        return write(
            ByteArrayReader(source),
            dataType,
            fileId,
            fileNameInfo,
            timeoutMs,
            compress,
            progressCallback
        )
    }

    @Throws(FileTransferFailureException::class)
    suspend fun writeBytesTyped(
        source: ByteArray,
        dataType: Int,
        subType: Int,
        fileNameInfo: String? = null,
        timeoutMs: Long = 0,
        compress: Boolean = true,
        progressCallback: ((Int, Int) -> Unit)? = null
    ) {
        // subtype is index 0 of our fileId array
        val fileId =
            byteArrayOf(subType.toByte(), 0, 0)
        writeBytes(
            source,
            dataType,
            fileId,
            fileNameInfo,
            timeoutMs,
            compress,
            progressCallback
        )
    }

    /**
     * Internal implementation for writing / sending a file with specified parameters.
     *
     * @param source The source of data to be written and sent to the device.
     * @param dataType The specific type of data to be written.
     * @param fileId An identifier for the file being written.
     * @param fileNameInfo Optional. The name of the file to be written, if available.
     * @param timeoutMs Optional. The timeout duration in milliseconds for the write operation.
     * @param compress If true, attempts compressed write if supported by the device firmware.
     * @param progressCallback Optional. A callback invoked to report the progress of the write operation. Defaults to null.
     */
    @Throws(FileTransferFailureException::class)
    private suspend fun write(
        source: ByteSource,
        dataType: Int,
        fileId: ByteArray,
        fileNameInfo: String? = null,
        timeoutMs: Long = 0,
        compress: Boolean = true,
        progressCallback: ((Int, Int) -> Unit)? = null
    ): FileTransferMetrics {

        // The caller's compress flag is only a request: it takes effect when the firmware version
        // is at least MIN_COMPRESSION_VERSION, so with compress=true and version 120 the write is
        // sent uncompressed.
        val enableCompression = compress && (deviceFirmwareVersion >= MIN_COMPRESSION_VERSION)
        if (compress && !enableCompression) {
            logger.trace("Disabling write compression")
        }
        // Check-and-set happens in one locked block so two concurrent writes cannot both see no
        // active task; the losing caller gets TRANSFER_IN_PROGRESS and its source is closed here
        // because no task will own it.
        val writeFileTask = synchronized(lock) {
            if (activeWriteTask != null) {
                logger.warn("Unable to send file to device - Transfer in progress")
                source.close()
                val reason = FileTransferFailureException.FailureReason.TRANSFER_IN_PROGRESS
                throw FileTransferFailureException(
                    reason,
                    "$reason - existing write type ${activeWriteTask?.fileType}"
                )
            }

            WriteTask(
                messenger,
                source,
                dataType,
                fileId,
                fileNameInfo,
                timeoutMs,
                enableCompression,
                progressCallback
            ).also { task ->
                activeWriteTask = task
            }
        }

        // sendFile runs outside the lock so incoming messages can still be handled during the
        // transfer.
        val writeResult = try {
            writeFileTask.sendFile()
        } catch (e: FileTransferFailureException) {
            logger.error("Failed sendFile($enableCompression): ${e.reason}", e)
            throw e
        } finally {
            synchronized(lock) {
                // Cleared only if the slot still holds this task, since onConnectionClosed may
                // already have emptied it.
                if (activeWriteTask == writeFileTask) {
                    activeWriteTask = null
                }
            }
        }
        return writeResult
    }

    /**
     * Reads a file with specified parameters.
     *
     * @param fileIndex The index of the file.
     * @param compress  If true, attempts compressed read if supported by the device firmware.
     * @param progressCallback A callback invoked to report the progress of the read operation.
     */

    @Throws(FileTransferFailureException::class)
    suspend fun readFile(
        fileIndex: Int,
        compress: Boolean = true,
        progressCallback: (Int, Int) -> Unit
    ): ByteArray {
        return detailedReadFile(fileIndex, compress, progressCallback).first
    }

    /**
     * Reads a file with specified parameters.
     *
     * @param fileIndex The index of the file.
     * @param compress  If true, attempts compressed read if supported by the device firmware.
     * @param progressCallback A callback invoked to report the progress of the read operation.
     */

    @Throws(FileTransferFailureException::class)
    suspend fun detailedReadFile(
        fileIndex: Int,
        compress: Boolean = true,
        progressCallback: (Int, Int) -> Unit
    ): Pair<ByteArray, FileTransferMetrics> {
        // On CANCELLED_BY_DEVICE with compress=true, the read is retried once with compress=false
        // and a fresh ByteArrayOutputStream; the retry cannot recurse again because its compress
        // is false, and any other failure is rethrown.
        return supervisorScope {
            val bos = ByteArrayOutputStream()
            try {
                val metrics = readFile(fileIndex, bos, compress, progressCallback)
                bos.toByteArray() to metrics
            } catch (e: FileTransferFailureException) {
                logger.error("Failed readFile($compress): ${e.reason}", e)
                if (compress && e.reason == CANCELLED_BY_DEVICE) {
                    // retry without compression
                    logger.info("Retry readFile as uncompressed")
                    return@supervisorScope detailedReadFile(fileIndex, false, progressCallback)
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * Writes the contents of a read file to a file
     */
    @Throws(FileTransferFailureException::class)
    suspend fun readFile(
        fileIndex: Int,
        file: File,
        compress: Boolean = true,
        progressCallback: (Int, Int) -> Unit
    ): FileTransferMetrics {
        return supervisorScope {
            try {
                // The output stream is closed by use whether the read succeeds or fails; a retry
                // reopens the file, which starts writing it again from the beginning.
                file.outputStream().use { out ->
                    readFile(fileIndex, out, compress, progressCallback)
                }
            } catch (fnf: FileNotFoundException) {
                throw FileTransferFailureException(fnf)
            } catch (se: SecurityException) {
                throw FileTransferFailureException(se)
            } catch (e: FileTransferFailureException) {
                // Same single uncompressed retry rule as detailedReadFile.
                if (compress && e.reason == CANCELLED_BY_DEVICE) {
                    // Retry reading without compression
                    readFile(fileIndex, file, false, progressCallback)
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * Writes the contents of a downloaded file to the provided OutputStream
     */
    @Throws(FileTransferFailureException::class)
    private suspend fun readFile(
        fileIndex: Int,
        out: OutputStream,
        compress: Boolean = true,
        progressCallback: (Int, Int) -> Unit
    ): FileTransferMetrics {
        // The whole read, from claiming activeReadTask to clearing it, runs inside
        // transferMutex.queue.
        return transferMutex.queue {
            val readFileTask = synchronized(lock) {
                // A second read while one is registered fails with TRANSFER_IN_PROGRESS before a
                // task is created, so the finally below is not reached for it.
                if (activeReadTask != null) {
                    logger.warn("Unable to receive file from device - Transfer in progress")
                    val reason = FileTransferFailureException.FailureReason.TRANSFER_IN_PROGRESS
                    throw FileTransferFailureException(
                        reason,
                        "$reason - existing read index ${activeReadTask?.fileIndex}"
                    )
                }

                // Unlike writes, the compress flag is passed on without a firmware version check.
                ReadFileFromDeviceTask(
                    messenger,
                    fileIndex,
                    TIMEOUT_MS,
                    compress,
                    progressCallback
                ).also {
                    activeReadTask = it
                }
            }

            val readResult = try {
                supervisorScope {
                    readFileTask.readFile(out)
                }
            } finally {
                synchronized(lock) {
                    // Cleared unconditionally, so handleFileData and handleCancelTransfer fall
                    // back to their plain ACK replies once the read ends.
                    activeReadTask = null
                }
            }
            readResult
        }
    }

    @Throws(FileTransferFailureException::class)
    suspend fun archive(index: Int) {
        // Request layout: the file index written by putUnsignedShort in bytes 0 and 1, then the
        // ARCHIVE flag mask in byte 2.
        val args = ByteArray(3)
        args.putUnsignedShort(0, index)
        args[2] = FileAccessFlag.ARCHIVE.mask.toByte()
        try {
            messenger.send(5008, args)
        } catch (e: IOException) {
            throw FileTransferFailureException(e)
        } catch (e: RequestFailedException) {
            // NAK and UNKNOWN_OR_NOT_SUPPORTED are reported as NOT_SUPPORTED; any other status
            // keeps the generic wrapping.
            if (e.status == NAK || e.status == UNKNOWN_OR_NOT_SUPPORTED) {
                throw FileTransferFailureException(
                    FileTransferFailureException.FailureReason.NOT_SUPPORTED,
                    e
                )
            } else {
                throw FileTransferFailureException(e)
            }
        }
    }

    @Throws(FileTransferFailureException::class)
    suspend fun delete(index: Int) {
        // The request is only the index as an unsigned short, two bytes.
        val args = ByteArray(2)
        args.putUnsignedShort(0, index)

        val response = try {
            messenger.send(5006, args)
        } catch (e: IOException) {
            throw FileTransferFailureException(e)
        } catch (e: RequestFailedException) {
            throw FileTransferFailureException(e)
        }

        val status = response.firstOrNull()
            ?: throw FileTransferFailureException(
                FailureReason.MALFORMED_GFDI_MESSAGE,
                "Delete file response too short"
            )

        // Only statuses 1 to 4 fail; 0 and any other value return normally, e.g. status 3 throws
        // NOT_READY.
        when (status.toInt()) {
            1 -> throw FileTransferFailureException(FILE_INDEX_DOES_NOT_EXIST)
            2 -> throw FileTransferFailureException(FILE_INDEX_NOT_WRITABLE)
            3 -> throw FileTransferFailureException(NOT_READY)
            4 -> throw FileTransferFailureException(
                MALFORMED_GFDI_MESSAGE,
                "Invalid delete status: ${status.toInt()}"
            )
        }
    }

    @Throws(FileTransferFailureException::class)
    private suspend fun applyDirectoryFilter(filter: UploadFilter) {
        val filterName = filter.name
        val filterValue = filter.value

        val response = try {
            // Any failure here, including IOException and RequestFailedException, becomes a
            // FileTransferFailureException.
            messenger.send(5007, byteArrayOf(filterValue))
        } catch (e: Exception) {
            logger.error("Failed to apply directory filter", e)
            throw FileTransferFailureException(e)
        }

        val status = response.firstOrNull()
        when (status) {
            null -> {
                throw FileTransferFailureException(
                    FailureReason.MALFORMED_GFDI_MESSAGE,
                    "Apply filter response is too short"
                )
            }
            0.toByte() -> {
                logger.debug("Device supports $filterName")
            }
            else -> {
                logger.debug("Device does not support $filterName")
            }
        }
    }

    @Throws(FileTransferFailureException::class)
    suspend fun listFiles(filter: UploadFilter): List<FileEntry> {
        // The filter is applied and the type table loaded before the directory read, so the
        // entries below can be labelled with their type names.
        applyDirectoryFilter(filter)

        val supportedFileTypes = getSupportedFileTypes()
        // The directory is read like any other file at index 0, with the same compression retry,
        // and progress is ignored.
        val dirData = readFile(DIRECTORY_FILE_INDEX, progressCallback = { _, _ -> })

        val buffer = ByteBuffer.wrap(dirData).apply {
            order(ByteOrder.LITTLE_ENDIAN)
            // The 16-byte directory header is skipped and its fields are not used.
            position(16)  // skip directory header
        }

        val files = mutableListOf<FileEntry>()
        // Each entry is 16 bytes: index 2, data type 1, identifier 3, one skipped byte, flags 1,
        // size 4 and timestamp 4 (2+1+3+1+1+4+4 = 16). A trailing fragment of fewer than 16 bytes
        // is ignored, so a 40-byte directory yields one entry.
        while (buffer.remaining() >= 16) {
            val index = buffer.readUShort()
            val dataType = buffer.readUByte()
            val fileIdentifier = ByteArray(3).apply { buffer.get(this) }
            buffer.readUByte() // skipped field
            val fileFlags = FileAccessFlag.fromMask(buffer.readUByte())
            // The unsigned size is narrowed to Int, so sizes above Int.MAX_VALUE become negative.
            val fileSize = buffer.readUInt().toInt()
            val timestamp = buffer.readUInt()

            // An entry matches a supported type when its data type equals the type's code and its
            // first identifier byte, read as unsigned, equals the subtype; with no match the
            // entry's XML type is null.
            val fileType = supportedFileTypes.firstOrNull { type ->
                type.getDataTypeCode() == dataType && type.getSubTypeCode() == (fileIdentifier[0].toInt() and 0xFF)
            }

            files.add(
                FileEntry(
                    index,
                    dataType,
                    fileIdentifier,
                    fileFlags,
                    fileSize,
                    timestamp,
                    fileType?.getXmlType()
                )
            )
        }

        return files
    }

    @Throws(FileTransferFailureException::class)
    suspend fun getSupportedFileTypes(): List<DeviceFileType> {
        // The check and the later fill are not under one lock, so concurrent first calls may each
        // query the device; addAllAbsent keeps the cache free of duplicates in that case.
        if (supportedFileTypes.isNotEmpty()) {
            return supportedFileTypes
        }

        val response = try {
            messenger.send(5031, byteArrayOf())
        } catch (e: RequestFailedException) {
            // These are the fallback values
            if (e.status == UNKNOWN_OR_NOT_SUPPORTED) {
                // This fallback list is returned without being cached, so the next call asks the
                // device again.
                return listOf(
                    DeviceFileType(128, 0x04, "FIT_TYPE_4"),
                    DeviceFileType(128, 0x24, "FIT_TYPE_36")
                )
            } else {
                // This wraps the RequestFailedException here, since the catch (e: Exception)
                // below does not see exceptions thrown from a sibling catch block.
                throw FileTransferFailureException(e)
            }
        } catch (e: Exception) {
            throw FileTransferFailureException(e)
        }

        // The first byte is the entry count; an empty response is rejected as malformed.
        val count = response.firstOrNull()
            ?: throw FileTransferFailureException(
                MALFORMED_GFDI_MESSAGE,
                "Get support file types response is too short"
            )

        return mutableListOf<DeviceFileType>().apply {
            // Parsing starts after the count byte. Each entry is a data type byte, a subtype byte
            // and a byte held in connectionId that is passed to readString, and the name is cut at
            // its first NUL character.
            val buffer = ByteBuffer.wrap(response, 1, response.size - 1)
            repeat(count.toInt()) {
                val dataType = buffer.readUByte()
                val subtype = buffer.readUByte()
                val connectionId = buffer.readUByte()
                val name = buffer.readString(connectionId).substringBefore('\u0000')
                add(DeviceFileType(dataType, subtype, name))
            }
        }.also { files ->
            supportedFileTypes.addAllAbsent(files)
        }
    }
}
