/*
 * Groups the stores that a sync writes to and persists synced data through them. persistFitFile
 * parses raw bytes into a FitFile, sets its compression flag, lets the caller change or drop the
 * file, then inserts it and waits for the insert to finish, returning any error instead of
 * throwing it. updateFitFile inserts without waiting. saveWifiLog writes a text file under a
 * folder named by the connection id and only logs any failure.
 */
package com.garmin.health

import com.garmin.health.database.dtos.FitFile
import java.util.UUID

internal class SyncPersistenceDelegate(
    private val deviceProvider: DeviceProvider,
    val fileUpdate: FitSyncCapability.FitFileInserter,
    val dataInsert: FitSyncCapability.FitSyncListener,
    val dataPersist: HealthDataApis.DefaultHealthApi,
    val fileQuery: HealthDataApis.FitFileApi,
    val fileSystemPersistence: FileSystemPersistence
) {
    fun saveFile(cid: Long, name: String, content: ByteArray): Throwable? {
        return null
    }

    fun findItem(id: Long): QueuedSyncItem? {
        return null
    }

    fun removeItem(id: Long) {

    }

    fun acceptItem(item: QueuedSyncItem): Boolean {
        return true
    }

    fun listItemsByMac(macAddress: String): List<QueuedSyncItem> {
        return listOf()
    }

    fun getDevice(cid: Long): Device? {
        return deviceProvider.getDevice(cid)
    }

    /**
     * Returns null both on success and when parsing or postProcess yields no file; only a failed
     * insert returns its Throwable. With the default lambdas, content is treated as uncompressed
     * and the parsed file passes through unchanged.
     */
    fun persistFitFile(
        cid: Long,
        content: ByteArray,
        isCompressed: (ByteArray) -> Boolean = { false },
        postProcess: (FitFile?) -> FitFile? = { it }
    ): Throwable? {
        var throwable: Throwable? = null
        val compressed = isCompressed(content)
        var fitFile = FitFileParser.parseFitFile(cid, content, compressed).also { p ->
            p?.let {
                logger.debug("[$cid] Persisting a fit file.. (startTimestamp/key)=${it.startTimestamp}", true)
            } ?: logger.debug("[$cid] Fit file could not be created, was nulled...", true)

            // update the compression status
            p?.isCompressed = if (compressed) 1 else 0
        }

        fitFile = postProcess(fitFile)

        if (fitFile != null) {
            try {
                // get() blocks until the insert finishes, so a failed insert arrives here as a
                // thrown exception and is caught below.
                fileUpdate.insertFitFile(fitFile).get()
            } catch (t: Throwable) {
                throwable = t
                logger.error("[$cid] Error inserting wellness data into database..", throwable, true)
            }
        }

        return throwable
    }

    fun updateFitFile(fitFile: FitFile) {
        fileUpdate.insertFitFile(fitFile)
    }

    fun saveWifiLog(data: ByteStream, cid: Long, id: UUID) {
        try {
            // The file name uses only the high 64 bits of the UUID, so two ids that share those
            // bits write to the same file name.
            fileSystemPersistence.writeFile(
                PersistenceDirectory.HSA_INFO, cid.toString(), data, "hsa-info-${id.mostSignificantBits}.txt")
        } catch (t: Throwable) {
            logger.warn("Error occurred attempting to store WiFi log files...", t)
        }
    }

    companion object {
        private val logger: Logger = Logger.forClass(SyncPersistenceDelegate::class.java)
    }
}
