/*
 * Adapts a FileTransferQueue to SyncManager by turning its callback-driven transfers and syncs
 * into suspending calls or listener callbacks posted through EventNotifier.dispatchToMain. To send
 * a file, createTransfer wraps the data and listener into a TransferItem. sendFileToDevice
 * enqueues it and resumes on the first event, and sendFileToDeviceWithResult builds on that to
 * wait for a terminal event. Sync requests pick a priority, forward to the queue and report a
 * BatchTransferEventDetails. Reading the device XML lists device files through the first
 * DeviceXmlReadAgent to decide whether its cache is current, and falls back to a non-empty cache
 * on failure.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import com.garmin.health.FailureReason.AGENT_INTERNAL_ERROR
import com.garmin.health.FailureReason.CANCELLED_BY_APP
import com.garmin.health.FailureReason.DEVICE_LIST_FILES_FAILED
import com.garmin.health.FailureReason.INTERNAL_ERROR
import com.garmin.health.ItemResultStatus.QUEUED
import com.garmin.health.ItemResultStatus.STARTED
import com.garmin.health.MessagePriority.AUTOMATIC_ALLOWED
import com.garmin.health.MessagePriority.USER_INITIATED_GENERAL
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class TransferManager(private val manager: FileTransferQueue) :
    SyncManager {
    /**
     * Both are getters, so each access reads the queue's current logger and device rather than a
     * value captured at construction.
     */
    private val logger get() = manager.logger
    val context get() = manager.device

    /**
     * The result only says whether the transfer started, not whether it finished. The
     * AtomicBoolean ensures the continuation is resumed once, since resuming it again on a later
     * event would throw.
     */
    override suspend fun sendFileToDevice(
        fileId: UUID,
        dataType: String,
        connectIQData: SuspendableTask,
        transferListener: FileTransferEventListener?
    ): Boolean = suspendCoroutine { cont ->
        val resolved = AtomicBoolean(false)
        try {
            // The listener is wrapped again by createTransfer, so this first-event check runs
            // inside a dispatchToMain post, not on the queue's own reporting thread.
            val pt = createTransfer(fileId, dataType, connectIQData, object : NestedFileTransferListener(transferListener) {
                override fun onDetails(details: FileTransfer) {
                    // resolve once, on the first event the transfer reports
                    if (resolved.compareAndSet(false, true)) {
                        // Resolves true only when that first event is STARTED, so a transfer
                        // reported as QUEUED or ending at once resolves false.
                        cont.resume(details.event == STARTED)
                    }
                    // Runs for every event, including those after the call has resolved.
                    super.onDetails(details)
                }
            })
            manager.enqueue(pt)
        } catch (ex: Exception) {
            // Failures from createTransfer or enqueue reach the suspended caller instead of
            // leaving it waiting.
            cont.resumeWithException(ex)
        }
    }

    /**
     * Returns whatever status the queue holds for this id, which may be null.
     */
    override fun findDevice(fileId: UUID): ItemResultStatus? =
        manager.getItemStatus(fileId)

    /**
     * Both overloads wrap their data in a SuspendableTask and share the first-event resolution of
     * the task-based overload.
     */
    override suspend fun sendFileToDevice(
        fileType: UUID, dataType: String, bytes: ByteArray, cb: FileTransferEventListener?
    ): Boolean = sendFileToDevice(fileType, dataType, SuspendableTask.fromBytes(bytes), cb)

    override suspend fun sendFileToDevice(
        fileId: UUID, dataType: String, bytes: File, cb: FileTransferEventListener?
    ): Boolean = sendFileToDevice(fileId, dataType, SuspendableTask.fromFile(bytes), cb)

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun createTransfer(
        fileId: UUID,
        dataType: String,
        data: SuspendableTask,
        cb: FileTransferEventListener? = null
    ): TransferItem {
        // The declared size comes from data.size, so the task must know its length before the
        // transfer is queued.
        val metadata = FileMetadata.create(fileId, dataType, data.size)

        // With a null cb, the item gets no progress listener at all. Otherwise each progress and
        // detail event is re-posted through dispatchToMain.
        val listener = cb?.let { listener ->
            object : FileTransferEventListener {
                override fun onProgress(progress: FileTransferProgress) {
                    EventNotifier.dispatchToMain {
                        listener.onProgress(progress)
                    }
                }

                override fun onDetails(details: FileTransfer) {
                    EventNotifier.dispatchToMain {
                        listener.onDetails(details)
                    }
                }
            }
        }

        // Every item from here uses the queue's default priority and the APP_DOWNLOAD source, with
        // timing taken from the queue's clock.
        return TransferItem.create(
            metadata, data,
            transferType = FileTransferQueue.defaultPriority(),
            source = TransferSource.APP_DOWNLOAD,
            clock = manager.getClock(),
            progress = listener
        )
    }

    override suspend fun fetchDeviceState(fileType: UUID) {
        // Cancels the queued item with this id, marking it as failed with CANCELLED_BY_APP.
        manager.cancel(fileType, FailureException(CANCELLED_BY_APP, "Cancelled by app manager"))
    }

    /**
     * Forces both directions and waits for the result.
     */
    override suspend fun loadDevices(): BatchTransferEventDetails =
        requestSync(
            SyncOptions.create(
                checkDeviceFileList = SyncOptions.CheckMode.FORCED,
                checkDownloadSources = SyncOptions.CheckMode.FORCED
            )
        )

    /**
     * Bridges the callback overload below. The continuation resumes with whatever details the
     * callback delivers, and a synchronous throw is passed to the caller.
     */
    override suspend fun requestSync(options: SyncOptions) =
        suspendCoroutine<BatchTransferEventDetails> { cont ->
            try {
                requestBackgroundSync(options) { details: BatchTransferEventDetails ->
                    cont.resume(details)
                }
            } catch (ex: Exception) {
                cont.resumeWithException(ex)
            }
        }

    override fun requestBackgroundSync(
        options: SyncOptions,
        callback: ((BatchTransferEventDetails) -> Unit)?
    ) {
        // A sync limited by download or upload data types gets userSyncPriority(). For example,
        // options with uploadDataTypes set to one type use that priority, while options with
        // neither set keep USER_INITIATED_GENERAL.
        var priority = USER_INITIATED_GENERAL
        if (options.downloadDataTypes != null ||
            options.uploadDataTypes != null
        ) {
            priority = FileTransferQueue.userSyncPriority()
        }
        logger.debug("requestUserSync($priority)")
        manager.requestSync(options.withTransferType(priority)) { status, failureException ->
            val fu = if (status == DownloadStatus.STARTED) {
                getSession() ?: AUTOMATIC_ALLOWED
            } else {
                priority // return the priority we used
            }

            // The differing value is logged only when the reported priority is not the requested
            // one.
            if (priority != fu) {
                logger.debug("requestUserSync($priority) - $fu - $status - $failureException")
            } else {
                logger.debug("requestUserSync($priority) - $status - $failureException")
            }
            // With a null callback the posted block does nothing, but it is still dispatched.
            EventNotifier.dispatchToMain {
                callback?.invoke(
                    BatchTransferEventDetails(
                        context,
                        fu,
                        status,
                        failureException
                    )
                )
            }
        }
    }

    override fun requestBackgroundSync(options: SyncOptions, cb: ((DownloadStatus, FailureException?) -> Unit)?) {
        // Unlike the overload above, this passes the options on without setting a transfer type.
        manager.requestSync(options) { status, failureException ->
            if (cb != null) {
                EventNotifier.dispatchToMain { cb.invoke(status, failureException) }
            }
        }
    }

    override suspend fun syncWithDevices(dataType: UUID, bytes: Collection<UUID>) {
        val uuidList = bytes.joinToString()
        // The ids are logged even when the collection is empty. In that case nothing else happens,
        // and nothing happens either when the helper has no entry for the device's displayName.
        logger.info("removeFlags for ${dataType} [${uuidList}]")
        if (bytes.isNotEmpty()) {
            manager.helper.getEntry(
                context.displayName
            )?.fetchFiles(dataType, bytes)
        }
    }

    @Throws(FailureException::class)
    override suspend fun requestDeviceXml(
        preferCache: Boolean,
        transferListener: FileTransferEventListener?
    ): Pair<ByteArray?, UUID?> = supervisorScope {
        doRequestDeviceXml(preferCache, transferListener)
    }

    @Throws(FailureException::class)
    private suspend fun doRequestDeviceXml(
        preferCache: Boolean,
        transferListener: FileTransferEventListener?
    ): Pair<ByteArray?, UUID?> {
        // Throws directly, without a cache fallback, when no DeviceXmlReadAgent is configured,
        // because the cache itself comes from that agent.
        val fr = manager.helper.getSettings().uploadDestinations.filterIsInstance(DeviceXmlReadAgent::class.java).firstOrNull()
            ?: throw FailureException(AGENT_INTERNAL_ERROR, "DeviceXmlReadAgent required to read device xml through TransferManager")
        // prepareDevice runs before the cache read so getCachedXml sees the prepared device.
        fr.prepareDevice(context)
        val cached = fr.getCachedXml(context)
        val xml = cached.first
        val xmlId = cached.second

        // optimistically return cache rather than performing a file listing if allowed.
        if (preferCache && xml != null && xml.isNotEmpty()) {
            return xml to xmlId
        }

        // With no entry for the device, a non-empty cache is returned. Otherwise
        // DeviceNotConnectedException is thrown.
        val fileService =
            manager.helper.getEntry(context.displayName) ?: return fallBackToCache(
                DeviceNotConnectedException(),
                xml,
                xmlId
            )

        // The listing first uses the agent's own filter. If that fails, a non-empty cache wins,
        // and only then is an unfiltered listing with two empty sets tried.
        val resultList = try {
            fileService.listFiles(fr.getQueue())
        } catch (ex: Exception) {
            logger.warn("listFiles failed: ${ex.message} CacheAvailable:${xml != null}")
            if (xml != null && xml.isNotEmpty()) {
                return xml to xmlId
            }

            // fall back to unfiltered listing rather than failing on filter
            try {
                fileService.listFiles(FilterOptions(emptySet<UUID>(), emptySet<UUID>()))
            } catch (ex: Exception) {
                // A non-empty cache already returned at the check above, so here fallBackToCache
                // always throws the wrapped DEVICE_LIST_FILES_FAILED.
                return fallBackToCache(
                    FailureException(DEVICE_LIST_FILES_FAILED, "Unable to lookup Device XML id: ${ex.message}", ex), xml, xmlId
                )
            }
        }

        // A null result counts as an empty listing, which ends in the "not in listing" branch.
        val files = resultList?.files.orEmpty()

        return if (files.isNotEmpty() && files.any { it.dataType == "GDXml" }) {
            val metadata = files.first { it.dataType == "GDXml" }.toTransferMetadata()
            // The cache is reused only if the id matches, the cache is non-empty and its byte
            // length equals totalSize. A cached 2048-byte XML with the same id and totalSize 2048
            // is returned, while 2047 triggers a new read.
            if (metadata.id == xmlId && xml != null && xml.isNotEmpty() && xml.size.toLong() == metadata.totalSize) {
                logger.info("Skipping xmlRead, $xmlId is already cached locally")
                xml to xmlId
            } else {
                // The read item is built with the queue's current status for that id, then
                // awaitXml suspends until the agent delivers the XML or fails.
                fr.buildAppRequestXmlReadItem(metadata, context, manager.getItemStatus(metadata.id), transferListener).let {
                    manager.enqueue(it)
                }
                try {
                    fr.awaitXml(context)
                } catch (ex: Exception) {
                    // Any read failure still returns a non-empty cache, or rethrows that failure.
                    fallBackToCache(ex, xml, xmlId)
                }
            }
        } else {
            val ex = FailureException(DEVICE_LIST_FILES_FAILED, "XML file not in listing")
            fallBackToCache(ex, xml, xmlId)
        }
    }

    /**
     * Resolves with the first terminal FileTransfer event, or with a QUEUED snapshot when the
     * transfer did not start. The shared done flag lets only one of these paths resume the
     * continuation.
     */
    override suspend fun sendFileToDeviceWithResult(
        fileId: UUID,
        dataType: String,
        connectIQData: SuspendableTask,
        transferListener: FileTransferEventListener?
    ) = suspendCoroutine<FileTransfer> { cont ->
        val done = AtomicBoolean(false)
        // Launched in the queue's scope because the suspendCoroutine block cannot call the
        // suspending sendFileToDevice itself.
        manager.scope.launch {
            try {
                val result =
                    sendFileToDevice(
                        fileId,
                        dataType,
                        connectIQData,
                        object : NestedFileTransferListener(transferListener) {
                            override fun onDetails(details: FileTransfer) {
                                // Non-terminal events only pass through to the wrapped listener.
                                if (details.event.terminal && done.compareAndSet(false, true)) {
                                    cont.resume(details)
                                }
                                super.onDetails(details)
                            }
                        }
                    )
                // False means the first event was not STARTED, so resolve with a
                // QUEUED snapshot of the stored item, or fail with INTERNAL_ERROR when the manager
                // no longer holds it.
                if (!result && done.compareAndSet(false, true)) {
                    val pt = manager.findItem(fileId)
                    pt?.let {
                        cont.resume(FileTransfer(context, pt, QUEUED))
                    } ?: run {
                        cont.resumeWithException(FailureException(INTERNAL_ERROR, "Item ${fileId} not found"))
                    }
                }
            } catch (ex: Exception) {
                cont.resumeWithException(ex)
            }
        }
    }

    /**
     * An empty cached array counts as no cache, so the given exception is thrown unchanged
     * instead.
     */
    private fun fallBackToCache(
        exception: Exception,
        xml: ByteArray?,
        xmlId: UUID?
    ): Pair<ByteArray?, UUID?> {
        logger.warn("${exception.message} CacheAvailable:${xml != null}")
        if (xml != null && xml.isNotEmpty()) {
            return xml to xmlId
        }
        throw exception
    }

    /**
     * Read from the queue on each call, with nothing cached here.
     */
    override fun isConnected(): Boolean = manager.isConnected

    /**
     * Also labels STARTED results in requestBackgroundSync, where a null session becomes
     * AUTOMATIC_ALLOWED.
     */
    override fun getSession(): MessagePriority? {
        return manager.getSession()
    }

    override fun disconnect() {
        manager.checkDownloadQueue()
    }
}
