/*
 * Keeps transfer files in a local directory and serves them through FileTransferService. storeFile
 * and storeData write entries at a path derived from metadata (id, data type, byte length) and a
 * numeric key. The lookup methods resolve paths the same way but pass the device's unitId as the
 * key, so an entry is found only when both keys agree. Other overrides forward to the interface
 * defaults.
 */
package com.garmin.health

import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Serves files from a local directory. Each entry is located through GDIFileAccessBuilderTag from its
 * metadata and a numeric key.
 */
open class FileDataStore(
        sourceRootPath: String,
        private val defaultPriority: ExecutionPriority = ExecutionPriority.STANDARD,
        private val perDataTypePriority: Map<String, ExecutionPriority> = emptyMap(),
        private val deleteAfterUse: Boolean = true
) : FileTransferService {

    private val rootPath = sourceRootPath

    init {
        // mkdir creates only the last directory and its result is ignored, so the parent path must
        // already exist.
        File(sourceRootPath).mkdir()
    }

    @Throws(IOException::class)
    fun storeFile(dataCollectionTimeSeconds: Long, id: UUID, dataType: String, data: File) {
        // The recorded size is the source file's length; overwrite = true replaces an earlier
        // entry at the same path.
        val metadata = FileMetadata.create(id, dataType, data.length())
        data.copyTo(GDIFileAccessBuilderTag.getFileInDir(rootPath, metadata, dataCollectionTimeSeconds), overwrite = true)
    }

    fun storeData(dataCollectionTimeSeconds: Long, id: UUID, dataType: String, data: ByteArray) {
        val metadata = FileMetadata.create(id, dataType, data.size.toLong())
        val dataFile = GDIFileAccessBuilderTag.getFileInDir(rootPath, metadata, dataCollectionTimeSeconds)
        // writeBytes truncates any existing file, so a repeat store replaces its content.
        dataFile.writeBytes(data)
    }

    override val config: ExecutionPriority
        get() = defaultPriority

    override val name: String
        get() = super<FileTransferService>.name

    override val sensors: Map<String, ExecutionPriority>
        get() = perDataTypePriority

    override suspend fun listFiles(device: DeviceInfo, includeDeleted: Boolean): List<Pair<FileMetadata, SuspendableTask>> {
        // includeDeleted is not consulted; listing depends only on the directory and the unitId.
        return GDIFileAccessBuilderTag.listEntriesForId(rootPath, device.unitId)
    }

    override fun canHandleFile(device: DeviceInfo, metadata: FileMetadata): Boolean {
        // Handleable means the file already exists at the derived path.
        return GDIFileAccessBuilderTag.getFileInDir(rootPath, metadata, device.unitId).exists()
    }

    override suspend fun acknowledgeFile(device: DeviceInfo, metadata: FileMetadata, exception: FailureException?) {
        // Deletes only when exception is null, and the result of delete is ignored.
        if (deleteAfterUse && exception == null) {
            GDIFileAccessBuilderTag.getFileInDir(rootPath, metadata, device.unitId).delete()
        }
    }

    override fun getKeys(metadata: FileMetadata, device: DeviceInfo): Set<String> {
        return super<FileTransferService>.getKeys(metadata, device)
    }

    override fun onError(device: DeviceInfo, metadata: FileMetadata, result: AgentResult): AgentResult? {
        return super<FileTransferService>.onError(device, metadata, result)
    }

    override fun setTransferCallback(callback: FileTransferService.TransferCallback) {
        super<FileTransferService>.setTransferCallback(callback)
    }

    override fun setHelper(helper: ItemResolver) {
        super<FileTransferService>.setHelper(helper)
    }

    override suspend fun prefetch(device: DeviceInfo) {
        super<FileTransferService>.prefetch(device)
    }
}
