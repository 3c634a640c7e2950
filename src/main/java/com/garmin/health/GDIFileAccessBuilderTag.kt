package com.garmin.health

import android.content.Context
import androidx.annotation.VisibleForTesting
import java.io.File
import java.util.UUID

internal object GDIFileAccessBuilderTag {

    private const val TRANSFER_DIR = "/transfer"
    private const val NAME_SEPARATOR = "--"
    private const val TMP_SUFFIX = ".tmp"

    private const val SINK_DIR = "/sink"
    private const val SOURCE_DIR = "/source"

    /**
     * 86,400,000 fits in Int, but a multiple of it may not. Callers widen days to Long first.
     */
    private const val MILLIS_PER_DAY = 24 * 60 * 60 * 1000

    private val LOG = org.slf4j.LoggerFactory.getLogger("CFT#CoreTransferUtil")
    private val appContextProvider = lazy { ContextProvider() }
    private var basePath: String = TRANSFER_DIR

    /**
     *  Return a sink file based on the data in a [FileMetadata] and [DeviceInfo].
     *
     *  @param metadata     The [FileMetadata] of the file being received.
     *  @param deviceInfo   The [DeviceInfo] of the device sending the file.
     *
     *  @return             The file that was created to persist the data being received.
     */
    fun getSinkFile(metadata: FileMetadata, deviceInfo: DeviceInfo): File =
        getFileInDir("$basePath$SINK_DIR", metadata, deviceInfo.getUnitId())

    /**
     * Changes the root path of the temp files. Only allowed while running under JUnit.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Throws(IllegalAccessException::class)
    fun setBasePath(path: String = TRANSFER_DIR) {
        // Path changes are refused unless a JUnit frame is on the current stack, so production
        // code always uses TRANSFER_DIR. Calling with no argument restores the default.
        if (!isUnitTest()) {
            throw IllegalAccessException("Path should not be modified")
        }
        basePath = path
    }

    /**
     * Whether the current call stack comes from a JUnit test.
     */
    fun isUnitTest(): Boolean {
        // Scans every frame of the calling thread. Any class under org.junit. counts, however
        // deep.
        val stackElement = Thread.currentThread().stackTrace
        for (element in stackElement) {
            val className = element.className
            if (className.startsWith("org.junit.")) {
                return true
            }
        }
        return false
    }

    private fun getSinkFileFor(request: TransferRequest, unitId: Long): File =
        getTempFile("$basePath$SINK_DIR/$unitId", request.id, request.dataType)

    fun getFileInDir(rootPath: String, metadata: FileMetadata, unitId: Long): File =
        getTempFile("$rootPath/$unitId", metadata.id, metadata.dataType)

    /**
     * Return a source file based on the data in a [FileMetadata] and [DeviceInfo].
     *
     * @param metadata     The [FileMetadata] of the file being sent.
     * @param deviceInfo   The [DeviceInfo] that belongs to the device that will consume the source file.
     * @return The file that holds the data to be sent.
     */
    fun getSourceFile(metadata: FileMetadata, deviceInfo: DeviceInfo): File =
        getFileInDir("$basePath$SOURCE_DIR", metadata, deviceInfo.getUnitId())

    fun getTempFile(rootPath: String, id: UUID, dataType: String): File {
        val ctx = appContextProvider.value
        // With no context, the prefix is empty and the path starts at rootPath itself.
        val rootFolder = "${ctx?.filesDir?.absolutePath ?: ""}$rootPath"
        val folder: File = File(rootFolder)
        val folderExists = folder.exists()
        // A failed mkdirs is only logged. The returned File may then point into a missing folder,
        // and writes to it fail later.
        if (!folderExists && !folder.mkdirs()) {
            LOG.error("Unable to create ${folder.path}")
        }
        // Name format is "<dataType>--<uuid>.tmp". The parsers split on "--", so a dataType
        // containing "--" can't be read back.
        return File(
            "$rootFolder/${dataType}$NAME_SEPARATOR$id$TMP_SUFFIX"
        )
    }

    /**
     * Return the [FileMetadata] and [SuspendableTask] pairs of all source files
     * stored for the device with the given identifier.
     */
    fun listSourceEntries(unitId: Long): MutableList<Pair<FileMetadata, SuspendableTask>> {
        val sourceRoot = "$basePath$SOURCE_DIR"
        return listEntriesForId(sourceRoot, unitId)
    }

    /**
     * Delete temp files for the given device identifier.
     *
     * @param unitId the identifier of the device whose files should be deleted
     */
    fun deleteTempFiles(unitId: Long) {
        try {
            // Each direction has its own try, so a failure on the source tree still lets the sink
            // tree be deleted.
            File("${appContextProvider.value?.filesDir?.absolutePath ?: ""}$basePath/source/$unitId").deleteRecursively()
        } catch (e: Exception) {
            LOG.debug("Did not delete source temp files for $unitId", e)
        }
        try {
            File("${appContextProvider.value?.filesDir?.absolutePath ?: ""}$basePath/sink/$unitId").deleteRecursively()
        } catch (e: Exception) {
            LOG.debug("Did not delete sink temp files for $unitId", e)
        }
    }

    /**
     * Delete files that are older than the given number of days (a week by default)
     *
     * @param unitId the identifier of the device whose files should be deleted
     */
    fun deleteExpiredFiles(unitId: Long, days: Int = 7) {
        // With 7 days, the threshold is now minus 604,800,000 ms. With 30 days it is
        // 2,592,000,000, which would overflow Int without toLong.
        val threshold = System.currentTimeMillis() - (days.toLong() * MILLIS_PER_DAY)
        deleteFilesOlderThan(unitId, threshold)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun deleteFilesOlderThan(unitId: Long, threshold: Long) {
        for (file in listTransferFiles(FileTransferDirection.DEVICE_TO_PHONE, unitId)) {
            // Only regular files with a modification time strictly before the threshold are
            // removed. A failed delete is logged and the loop goes on.
            if (file.isFile && file.lastModified() < threshold && !file.delete()) {
                LOG.debug("deleteExpiredFiles: Did not delete file ${file.name}")
            }
        }
        for (file in listTransferFiles(FileTransferDirection.PHONE_TO_DEVICE, unitId)) {
            if (!file.isFile || file.lastModified() >= threshold || file.delete()) continue
            LOG.debug("deleteExpiredFiles: Did not delete file ${file.name}")
        }
    }

    fun deleteUnexpectedFiles(
        unitId: Long,
        expectedFiles: Collection<FileMetadata>,
        direction: FileTransferDirection
    ) {
        try {
            for (file in listTransferFiles(direction, unitId)) {
                // nameWithoutExtension drops ".tmp". A UUID has single hyphens only, so a
                // well-formed name splits into exactly two parts.
                val list = file.nameWithoutExtension.split(NAME_SEPARATOR)
                if (list.size != 2) {
                    // Names that don't parse are kept, never deleted.
                    LOG.warn("Failed to parse file type/id for ${file.name}")
                    continue
                }

                val dataTypeName = list[0]
                val uuid = list[1]
                // A file survives only if some expected entry matches both its id and its data
                // type key. An empty collection deletes every parseable file.
                val toDelete = expectedFiles.isEmpty() || expectedFiles.all {
                    it.id.toString() != uuid || !(it.dataType.let { it == dataTypeName })
                }
                if (toDelete && !file.delete()) {
                    LOG.debug("deleteUnexpectedFiles: Did not delete file ${file.name}")
                }
            }
        } catch (e: Exception) {
            // An exception stops the whole pass, and the remaining files are left untouched.
            LOG.warn("deleteUnexpectedFiles failure", e)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun listTransferFiles(direction: FileTransferDirection, unitId: Long): List<File> {
        val str = if (direction == FileTransferDirection.DEVICE_TO_PHONE) "$SINK_DIR/$unitId" else "$SOURCE_DIR/$unitId"
        val file = File("${appContextProvider.value?.filesDir?.absolutePath ?: ""}$basePath$str")
        // A missing or unreadable folder gives an empty list. Subfolders are ignored.
        return file.listFiles()?.filter { entry -> entry.isFile } ?: emptyList()
    }

    /**
     * Return a collection of associated [FileMetadata] and [SuspendableTask] objects
     * representing data to be transferred to or from the given device identifier.
     *
     * @param rootPath The root path to look for directories in
     * @param unitId   The device identifier
     * @return The collection of entries
     */
    fun listEntriesForId(rootPath: String, unitId: Long): MutableList<Pair<FileMetadata, SuspendableTask>> {
        return listEntries("${appContextProvider.value?.filesDir?.absolutePath ?: ""}$rootPath/$unitId")
    }

    /**
     * Return a collection of associated [FileMetadata] and [SuspendableTask] objects
     * representing data to be transferred to or from the given path.
     *
     * @param rootPath the root path to look in
     * @return the collection of entries
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun listEntries(rootPath: String): MutableList<Pair<FileMetadata, SuspendableTask>> {
        val data: MutableList<Pair<FileMetadata, SuspendableTask>> = ArrayList()
        val files = File(rootPath).listFiles()
        if (files != null) {
            for (file in files) {
                if (!file.isFile) continue
                val list = file.nameWithoutExtension.split(NAME_SEPARATOR)
                if (list.size != 2) {
                    LOG.warn("Failed to parse file type/id for ${file.name}")
                    continue
                }

                val dataType = list[0]
                val idString = list[1]
                // Entries whose id part isn't a valid UUID are skipped without logging.
                val uuid = try {
                    UUID.fromString(idString)
                } catch (e: Exception) {
                    continue
                }
                // The size comes from the current file length. The same record is shared by the
                // pair and its data source.
                val record = FileMetadata.create(uuid, dataType, file.length())
                data.add(Pair(record, UrlDataSource(file, record)))
            }

        }
        return data
    }

    /**
     * Delete the sink temp files for the given [TransferRequest]s.
     *
     * @param unitId          The device identifier
     * @param unexpectedFiles The records whose files should be deleted
     */
    fun deleteFiles(unitId: Long, unexpectedFiles: Collection<TransferRequest>) {
        for (record in unexpectedFiles) {
            // The path comes from the request's UUID and data type, so it matches the sink
            // naming. A missing file only logs.
            val file = getSinkFileFor(record, unitId)
            try {
                if (!file.delete()) {
                    LOG.debug("Did not delete file ${file.name}")
                }
            } catch (e: Exception) {
                LOG.warn("deleteFiles failure", e)
            }
        }
    }

    // Inner Objects

    private object ContextProvider {

        /**
         * Any failure to reach the registry yields null, and getTempFile then builds paths without
         * filesDir.
         */
        operator fun invoke(): Context? = try {
            DeviceSyncRegistry.getInstance().getSession().context
        } catch (e: Exception) {
            null
        }
    }
}
