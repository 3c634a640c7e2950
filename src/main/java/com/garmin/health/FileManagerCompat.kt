/*
 * Lets callers use callback listeners on top of a suspending file manager. Each read, archive,
 * list and write call launches a coroutine in GlobalScope, awaits the suspending call, then
 * reports the result or a failure message to the given listener. The read options stored through
 * applyReadOptions decide compression for later reads. Supported file types are fetched in the
 * background when the object is built and cached under a lock, and the blocking sub-type lookups
 * reuse that cache. While saveFile runs, transferId holds its id so isTransferActive can see the
 * write.
 */
package com.garmin.health

import com.garmin.android.gfdi.filetransfer.RemoteFile
import java.io.File
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Adapts the suspending [FileManager] calls to the callback-style file transfer listeners.
 */
@Deprecated(message = "Use com.garmin.gfdi.file.FileManager directly")
internal class FileManagerCompat(private val fileManager: FileManager, private val deviceInfo: DeviceInfo) : ReadOptionsListener {
    companion object {
        val DEFAULT_OPTIONS = ReadOptionsListener.FileReadOptions(true)
        const val DEVICE_XML_FILE_TYPE = 65533
        /**
         * FileManager constants for reference
         */
        const val FILTER_NO_FILTER = 0x0.toByte()
        const val FILTER_PENDING_UPLOADS_ONLY = 0x3.toByte()
    }

    /**
     * Read inside each launched readFile or readDeviceXml coroutine when it calls the file
     * manager, so a later applyReadOptions call only affects reads that have not reached that
     * point yet.
     */
    private var options = DEFAULT_OPTIONS
    /**
     * Set only while a saveFile write runs and cleared in its finally block, on success or failure
     * alike.
     */
    private var transferId: String? = null

    override fun applyReadOptions(options: ReadOptionsListener.FileReadOptions) {
        this.options = options
    }

    fun getSupportedFileSubTypes(): List<Byte> {
        return runBlocking {
            // runBlocking blocks the caller until the cache or a device query returns, and a
            // failed query yields an empty list.
            getSupportedFileTypes().map { it.getSubTypeCode().toByte() }
        }
    }

    fun isTransferActive(transferType: Int): Boolean {
        // True only when transferType is 2 and a saveFile write is currently in progress.
        return transferType == 2 && transferId != null
    }

    fun resolveGarminDeviceFileType(subTypeCode: Int): String? {
        return runBlocking {
            val fileTypes = getSupportedFileTypes()
            val xmlType = fileTypes.find { it.getSubTypeCode() == subTypeCode }?.getXmlType()
            if (xmlType != null) {
                return@runBlocking xmlType
            }

            // A negative code from a signed byte is retried as its unsigned value, for example -3
            // and 0xFF gives 253.
            if (subTypeCode < 0) {
                // try to get the xmlType, checking for unsigned value
                return@runBlocking fileTypes.find { it.getSubTypeCode() == (subTypeCode and 0xFF) }?.getXmlType()
            }

            // xmlType is always null here, so the result is null when nothing matched.
            return@runBlocking xmlType
        }
    }

    fun readFile(
        fileType: Int,
        destFileDir: String,
        fileName: String?,
        listener: DeviceCapabilities.UploadCallback
    ) {
        GlobalScope.launch {
            try {
                // fetch data from the device
                val randomId = fileName ?: "${deviceInfo.unitId}_${fileType}_${UUID.randomUUID()}"
                val file = File(destFileDir, randomId)
                fileManager.readFile(fileType, file, compress = options.useCompression) { progress, _ ->
                    listener.onSizeReported(fileType.toString(), progress.toLong())
                }
                // onFileReady fires only after the whole read returns. A
                // FileTransferFailureException is reported through onComplete instead, and other
                // exceptions are not caught here.
                listener.onFileReady(fileType.toString(), file)
            } catch (e: FileTransferFailureException) {
                listener.onComplete(fileType.toString(), e.message ?: "Operation failed")
            }
        }
    }

    fun readDeviceXml(listener: DeviceCapabilities.TransferProgressListener) {
        GlobalScope.launch {
            try {
                val deviceXml =
                    fileManager.readFile(
                        DEVICE_XML_FILE_TYPE,
                        compress = options.useCompression
                    ) { progress, size -> listener.onProgress(progress.toLong(), size.toLong()) }
                listener.onDataReceived(deviceXml)
            } catch (e: Exception) {
                // Unlike readFile, any exception is caught here and passed to onTransferComplete.
                listener.onTransferComplete(e.message ?: "Operation failed")
            }
        }
    }

    fun archiveFile(fileType: Int, listener: DeviceCapabilities.RequestCallback) {
        GlobalScope.launch {
            try {
                fileManager.archive(fileType)
                listener.onSuccess(fileType.toString())
            } catch (e: FileTransferFailureException) {
                if (e.reason == FileTransferFailureException.FailureReason.NOT_SUPPORTED) {
                    // an unsupported archive request is reported as success
                    listener.onSuccess(fileType.toString())
                } else {
                    listener.onFailure(fileType.toString(), e.message ?: "Operation failed")
                }
            }
        }
    }

    fun listFiles(fileFilter: Byte, fileTypes: ByteArray?, listener: DeviceCapabilities.FileListCallback) {
        // Only filter bytes 0, 1 and 3 are accepted. Any other byte, such as 2, calls onError on
        // the calling thread and no coroutine is started.
        val filterWithArchives = when (fileFilter) {
            FILTER_NO_FILTER -> UploadFilter.NO_FILTER
            1.toByte() -> UploadFilter.DEFAULT
            FILTER_PENDING_UPLOADS_ONLY -> UploadFilter.PENDING_UPLOADS_ONLY
            else -> {
                listener.onError("Invalid filter: $fileFilter")
                return
            }
        }

        GlobalScope.launch {
            val listedFiles = try {
                fileManager.listFiles(filterWithArchives)
            } catch (e: FileTransferFailureException) {
                listener.onError(e.message ?: "Operation failed")
                return@launch
            }
            // Keeps only entries that are readable and not flagged as archived, then converts each
            // one to a RemoteFile.
            val files =
                listedFiles
                    .filter { it.flags.contains(FileAccessFlag.READ) && !it.flags.contains(FileAccessFlag.ARCHIVE) }
                    .map { RemoteFile(it.channel.toByte(), it.identifier, it.type, it.length.toLong(), it.label) }
            // A null or empty fileTypes returns every file. Otherwise it keeps files whose first
            // identifier byte is in the set, so [1, 4] keeps only files starting with 1 or 4.
            val filteredFilesResult = fileTypes?.let { requestedTypes ->
                if (requestedTypes.isNotEmpty()) {
                    val requestedTypeSet = requestedTypes.toSet()
                    files.filter { requestedTypeSet.contains(it.firstIdentifierByte) }
                } else {
                    files
                }
            } ?: files
            listener.onFilesListed(filteredFilesResult)
        }
    }

    fun saveFile(
        size: String?,
        file: File?,
        fileType: Byte,
        subType: Byte,
        id: String?,
        useCompression: Boolean,
        listener: DeviceFileUploader.UploadCallback?
    ) {
        // If the listener, file or size is missing, the call returns with no callback at all.
        if (listener == null || file == null || size == null) {
            return
        }

        GlobalScope.launch {
            try {
                transferId = id
                // The file id is the subType followed by two zero bytes. The size string is also
                // the key passed back in every progress, complete and error callback.
                fileManager.writeFile(
                    source = file,
                    dataType = fileType.toInt(),
                    fileId = byteArrayOf(subType, 0x0, 0x0),
                    fileNameInfo = id,
                    timeoutMs = size.toLong(),
                    compress = useCompression
                ) { progress, _ ->
                    listener.onProgress(size, progress.toLong())
                }

                listener.onComplete(size)
            } catch (e: FileTransferFailureException) {
                listener.onError(size, e)
            } finally {
                transferId = null
            }
        }
    }

    private var cachedFileTypes: List<DeviceFileType>? = null
    private val lock = byteArrayOf()

    init {
        // Fills the cache early so the first blocking lookup may not need to wait on the device.
        GlobalScope.launch { getSupportedFileTypes() }
    }

    /**
     * The cache is checked under the lock, the lock is released during the suspending query, and
     * the result is then stored under the lock. Concurrent callers may both query the device. A
     * failed query returns an empty list without caching it, so the next call tries again.
     */
    private suspend fun getSupportedFileTypes(): List<DeviceFileType> {
        synchronized(lock) {
            cachedFileTypes?.let { return it }
        }

        return try {
            fileManager.getSupportedFileTypes().also {
                synchronized(lock) {
                    cachedFileTypes = it
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
