package com.garmin.health

import com.garmin.proto.generated.GDIHSAData.HSADataTransferItem
import com.garmin.proto.generated.GDIHSAData.HSAFileXferNotification
import com.garmin.proto.generated.GDIHSAData.HSAFileXferRequest
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel

/**
 * Runs one download loop at a time, tracked by running. Coroutines launched here run on
 * Dispatchers.Default.
 */
internal class ProtobufDownloadManager(
    private val mDevice: CoreDevice,
    val dataTransferService: Transport,
    private val mLoggingSync: HsaFileXferHandler,
) : CoroutineScope {

    private val progressTracker = BatchProgressTracker()
    private val running = AtomicBoolean(false)
    /**
     * Files of the current batch not yet downloaded. It is null when no batch is open. Whatever is
     * left gets a status sent when the download is finished early.
     */
    private val pendingFiles = AtomicReference<MutableList<HSADataTransferItem>?>(null)
    private var activeJob: Job? = null

    override val coroutineContext: CoroutineContext
        get() = CoroutineName("ProtobufDownloadManager") + Dispatchers.Default

    fun isRunning(): Boolean = running.get()

    /**
     * Sends a status for each leftover file, cancels the in-flight receive and clears running. The
     * loop stops at its next check.
     */
    fun abortWithMessage(message: String?) {
        finishDownload(
            CancellationException(message, null)
        )
    }

    /**
     * There should only be a single active sync, and this method should only ever be called from within
     * [finishDownload], thus we also should only ever have a single instance of [cancelPendingDownloads]
     * running.
     */
    private fun cancelPendingDownloads() {
        // getAndSet(null) means a second call finds nothing, so each leftover item gets a status
        // only once.
        val itemsToDelete = pendingFiles.getAndSet(null)
        if (itemsToDelete == null) {
            logger.info("No files to cancel, ignore operation.")
            return
        }

        itemsToDelete.forEach { item ->
            mLoggingSync.sendStatus(mDevice, item.id)
        }
    }

    /**
     * Cancel any iterations in file download loops and sets running to false.
     */
    @Synchronized
    private fun finishDownload(throwable: Throwable?) {
        cancelPendingDownloads()
        activeJob?.let { job ->
            if (job.isActive) {
                if (throwable != null) {
                    // A throwable with a null message falls back to its toString as the cancel
                    // reason.
                    job.cancel(throwable.message ?: throwable.toString())
                } else {
                    job.cancel()
                }
            }
        }
        running.set(false)
    }

    /**
     * Issues a request for new data, waits for response, and then returns the list of new file refs.
     * If new data list is empty, no data was requested by
     * [com.garmin.proto.generated.GDIHSAData.HSAFileXferNotification.getFileXferListList],
     * therefore no new data is available.
     */
    private fun fetchFileList(
        transferType: TransferType
    ): List<HSADataTransferItem> {
        logger.info("Requesting a logging download batch.")
        val response = mLoggingSync.handleRequest(
           mDevice,
           transferType.toRequestType()
        )

        logger.info("Download batch received, returning file list.")

        // A null response throws here, and the catch in downloadFiles turns that into a finished
        // download.
        reportTransferTotals(response!!)
        return response.fileXferListList
    }

    private fun reportTransferTotals(response: HSAFileXferNotification) {
        if (response.hasTotalFileCount() && response.hasTotalFileSize()) {
            // Zero totals are ignored, so the tracker keeps whatever totals it already had.
            if (response.totalFileCount == 0 || response.totalFileSize == 0) {
                logger.info(
                    "The file transfer notification reported having a file count/file size, " +
                            "but accessing at least one of these fields returned zero."
                )
            } else {
                progressTracker.setTotals(response.totalFileSize, response.totalFileCount)
            }
        }
    }

    enum class TransferType {
        UHC,
        LOGGING,
        ECG_CLINICAL;

        /** LOGGING is the device's CUSTOM request. */
        fun toRequestType(): HSAFileXferRequest.RequestType = when (this) {
            UHC -> HSAFileXferRequest.RequestType.UHC
            LOGGING -> HSAFileXferRequest.RequestType.CUSTOM
            ECG_CLINICAL -> HSAFileXferRequest.RequestType.ECG_CLINICAL
        }
    }

    interface FileSink {

        val transferType: TransferType

        suspend fun consumeFile(data: ByteArray)

    }

    companion object {
        const val MAX_BATCH_SIZE = 15
        private val logger = Logger.forClass(ProtobufDownloadManager::class.java)
    }

    /**
     * This method will issue a request for data, then iterate over each file provided
     * in the response and request the download. For each completed download, the binary file contents will
     * be passed to the provided [FileSink.consumeFile] consumer.
     *
     * If the batch of files received is full ([MAX_BATCH_SIZE] files), another batch is requested
     * until there is no more data available.
     */
    suspend fun downloadFiles(
        sink: FileSink,
        progressCallback: (Int) -> Unit
    ) = coroutineScope {
        // A second call while a download is running returns without doing anything.
        if (!running.compareAndSet(false, true)) {
            logger.info("Attempted to call downloadFiles when already running.")
            return@coroutineScope
        }
        logger.info("Logging sync, file download started on a worker thread.")
        running.set(true)
        pendingFiles.set(null)
        try {
            while (running.get()) {
                val fileXferList = fetchFileList(sink.transferType)
                // Copied into its own ArrayList so that the removal after each download has a
                // mutable list to work on.
                pendingFiles.set(ArrayList(fileXferList))

                if (fileXferList.isEmpty()) {
                    logger.info("Request for data was empty, ending sync with success.")
                    running.set(false)
                    break
                }

                progressTracker.startBatch()
                // For example, files sized 100, 200 and 300 give 600.
                val downloadSize = fileXferList.sumBy(HSADataTransferItem::getSize)
                // A full batch of 15 means another batch is expected.
                progressTracker.addBatch(downloadSize, fileXferList.size == MAX_BATCH_SIZE)
                logger.info("New batch successfully loaded. size=%d", fileXferList.size)

                fileXferList.forEach { downloadItem ->
                    val lastProgress = AtomicInteger(0)
                    logger.info("Requesting new file download. id=%d size=%d", downloadItem.id, downloadItem.size)
                    val currentDownload = synchronized(this@ProtobufDownloadManager) {
                        // A finished download leaves no pending list, so the remaining files are skipped.
                        if (pendingFiles.get() == null) return@forEach
                        async {
                            dataTransferService.receive(
                                downloadItem.id,
                                downloadItem.size,
                            ) { progress, _ ->
                                // report only the progress made since the previous update
                                progressTracker.addProgress(progress - lastProgress.getAndSet(progress))
                                progressTracker.percentComplete()?.let { percent ->
                                    launch { progressCallback(percent) }
                                }
                            }
                        }.also { activeJob = it }
                    }

                    val downloadResults = currentDownload.await()
                    // Cleared so a later finishDownload does not cancel a completed job.
                    activeJob = null
                    // Removed so a later cancellation does not report a file that already arrived.
                    pendingFiles.get()?.remove(downloadItem)

                    if (downloadResults.size != downloadItem.size) {
                        error("File results were null, or improperly sized, after download.")
                    }

                    progressTracker.completeFile()
                    logger.info(
                        "Downloading file complete. id=%d size=%d", downloadItem.id, downloadItem.size
                    )
                    // forward data to be processed by consumer
                    sink.consumeFile(downloadResults)

                    // This is checked after every file, but forEach still finishes the batch. The
                    // while loop ends only after the last file.
                    if (fileXferList.size < MAX_BATCH_SIZE) {
                        logger.info("Last request was not full, data download is complete")
                        running.set(false)
                    }
                }
            }
        } catch (e: Exception) {
            logger.error("Download failed with error...", e)
            finishDownload(e)
            throw e
        } finally {
            // Runs on every exit, including success, where pendingFiles is set to null without
            // sending any status.
            pendingFiles.set(null)
            running.set(false)
        }
    }

}
