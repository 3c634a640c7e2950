/*
 * Serves queued sync items for a device as file-transfer entries and removes each item from
 * persistence once its transfer is acknowledged without failure. listFiles reads the items stored
 * under the device's displayName, keeps only the types that map to a transfer type name, and tags
 * each entry with the item's row id. acknowledgeFile reads that id back to delete the row.
 */
package com.garmin.health

import java.io.File
import java.security.MessageDigest
import java.util.UUID

internal class SyncQueueDownloadAgent(private val persistence: SyncPersistenceDelegate) : FileTransferService {
    companion object {
        private val logger = Logger.forClass(SyncQueueDownloadAgent::class.java)
        const val ID_KEY = "id"
    }

    override val config: ExecutionPriority = ExecutionPriority.STANDARD
    override val sensors: Map<String, ExecutionPriority> = emptyMap()

    override suspend fun listFiles(device: DeviceInfo, refresh: Boolean): List<Pair<FileMetadata, SuspendableTask>> {
        val items = persistence.listItemsByMac(device.displayName)
        return items.mapNotNull { file ->
            typeName(file.type)?.let { tName ->
                val properties: MutableMap<String, String> = mutableMapOf(ID_KEY to file.rowId.toString())
                // Software updates also carry the item's target path as a property.
                if (tName == "software-update") {
                    properties["PATH_ON_DEVICE_PROPERTY_KEY"] = file.targetPath
                }
                Pair(
                        FileMetadata.create(
                                nameUuid(file.localPath, file.address, file.rowId.toString()),
                                tName,
                                file.localFileSize ?: 0L,
                                properties
                        ),
                        SuspendableTask.fromFile(File(file.localPath))
                )
            }
        }
    }

    override suspend fun acknowledgeFile(device: DeviceInfo, file: FileMetadata, failure: FailureException?) {
        failure?.let {
            logger.error("File transfer to Garmin device failed..", it)
        } ?: run {
            // A missing or non-numeric id leaves the queue unchanged.
            val id = file.properties[ID_KEY]?.toLongOrNull()
            id?.let { persistence.removeItem(it) }
        }
    }

    private fun typeName(type: QueuedSyncItem.ItemType?) = when (type) {
        // Returning null drops the item through the mapNotNull in listFiles.
        null, QueuedSyncItem.ItemType.UNKNOWN, QueuedSyncItem.ItemType.LOGGING -> null
        QueuedSyncItem.ItemType.SETTINGS -> "FIT_TYPE_2"
        QueuedSyncItem.ItemType.SOFTWARE -> "software-update"
        QueuedSyncItem.ItemType.CONNECT_IQ -> "IQWatchApps"
        QueuedSyncItem.ItemType.GOALS -> "FIT_TYPE_11"
        QueuedSyncItem.ItemType.BBI_RECORDING_CONFIGURATION -> "UHCConfig"
    }

    /**
     * Derives a stable UUID from the joined strings: for example, ("a", "b", "1") hashes "a, b,
     * 1", and nameUUIDFromBytes then hashes that MD5 digest again into a version 3 UUID.
     */
    private fun nameUuid(vararg content: String): UUID {
        val digest = MessageDigest.getInstance("MD5")
        val content = content.joinToString().toByteArray()
        val digested = digest.digest(content)
        return UUID.nameUUIDFromBytes(digested)
    }
}
