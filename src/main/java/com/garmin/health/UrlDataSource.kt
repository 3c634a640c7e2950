/*
 * Serves a file as a data source, first filling it on demand by downloading from a URL. `read`
 * starts the download if needed and then awaits one shared `CompletableDeferred` held in an atomic
 * reference, so concurrent readers share a single download. Download failures are turned into
 * `FailureException` types by `wrapException`. `close` releases the reader, deletes the file and
 * cancels the coroutine scope.
 */
package com.garmin.health

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.nio.channels.Channels
import java.util.concurrent.atomic.AtomicReference

/**
 * Represents DataSource that may be downloaded from a url
 */
internal open class UrlDataSource
/**
 * The reader opens the same file that `download` writes into.
 */
private constructor(private val file: File, val metadata: FileMetadata, val url: String) : DefaultFileDataSource(
    initDataSource = { RandomAccessFileReader(file) }
) {
    constructor(deviceInfo: DeviceInfo, metadata: FileMetadata, url: String) :
        this(GDIFileAccessBuilderTag.getSourceFile(metadata, deviceInfo), metadata, url)

    // With an empty URL, `download` writes nothing, so the file must already hold the data.
    constructor(file: File, metadata: FileMetadata) : this(file, metadata, "")

    private val scope: CoroutineScope =
        CoroutineScope(CoroutineName("UrlDataSource"))

    // A null value means no download has been started; `compareAndSet` lets only one caller
    // install a job.
    private val downloadJob: AtomicReference<CompletableDeferred<Unit>?> = AtomicReference(null)

    override suspend fun read() {
        try {
            startDownload()
            // If the file already had data and no job was installed, this returns at once.
            downloadJob.get()?.await()
        } catch (e: Exception) {
            // `FailureException`s, including those from `wrapException`, pass through unchanged;
            // anything else becomes an `HttpTransferError`.
            if (e !is FailureException) {
                LOG.error("Failed doDownload", e)
                throw HttpTransferError(
                    e,
                    "Failed doDownload with unexpected exception: ${e.message}",
                    url = url
                )
            } else {
                throw e
            }
        }
    }

    // `transferFrom` copies from offset 0 until the stream ends.
    open suspend fun download(file: File) {
        if (url.isNotEmpty()) {
            try {
                Channels.newChannel(URL(url).openConnection().getInputStream()).use { inputChannel ->
                    FileOutputStream(file).channel.use { fileChannel ->
                        fileChannel.transferFrom(inputChannel, 0, Long.MAX_VALUE)
                    }
                }
            } catch (e: Exception) {
                throw wrapException(e)
            }
        }
    }

    // NoNetworkException or a no-connectivity ErrorDetailsException maps to NETWORK_UNAVAILABLE. Other
    // ErrorDetailsExceptions map to RESOURCE_UNAVAILABLE if the service is down, otherwise to an
    // HttpTransferError.
    fun wrapException(e: Exception): FailureException {
        return if (e is NoNetworkException) {
            FailureException(FailureReason.NETWORK_UNAVAILABLE, e)
        } else if (e is ErrorDetailsException) {
            if ((e as? ErrorDetailsException)?.failure == DownloadErrorType.NO_NETWORK_CONNECTIVITY)
                FailureException(FailureReason.NETWORK_UNAVAILABLE, e)
            else {
                if (!GcResponseUtil.isServiceAvailable())
                    FailureException(
                        FailureReason.RESOURCE_UNAVAILABLE,
                        "SYNC Service is not available",
                        e
                    )
                else HttpTransferError(
                    e,
                    "Failed doDownload with ${(e as? ErrorDetailsException)?.failure}",
                    (e as? ErrorDetailsException)?.priority,
                    url
                )
            }
        } else if (e !is FailureException) {
            LOG.error("Failed doDownload", e)
            HttpTransferError(e, "Failed doDownload with unexpected exception: ${e.message}", url = url)
        } else {
            // An existing `FailureException` is returned as is rather than wrapped again.
            e
        }
    }

    @Synchronized override fun close() {
        super.close()
        // The file is deleted after the reader is closed, and then any running download is
        // cancelled.
        file.delete()
        scope.cancel()
    }

    override fun getSize() = file.length()

    // With a total size of 1000, a 600-byte file counts as corrupted. An empty file, or an unknown
    // total size of 0 or less, never counts as corrupted.
    open val isCorrupted: Boolean
        get() = metadata.totalSize > 0L && file.length() != 0L && file.length() != metadata.totalSize

    fun startDownload(): Boolean {
        // A file that is still being written by an active job is left alone.
        if (isCorrupted && downloadJob.get()?.isActive != true) {
            LOG.warn("Delete invalid file: Metadata(${metadata.totalSize}B), File(${file.length()})B")
            file.delete()
            downloadJob.set(null)
        }
        // Any non-empty file is treated as already downloaded.
        if (file.length() != 0L) return false
        // A cancelled job is cleared so that a new download can start; `compareAndSet` avoids
        // clearing a job that another caller has just installed.
        downloadJob.get()?.let { if (it.isCancelled) downloadJob.compareAndSet(it, null) }
        val newJob = CompletableDeferred<Unit>()
        // Callers that lose this race skip the launch and wait on the winner's job.
        if (downloadJob.compareAndSet(null, newJob)) {
            scope.launch {
                try {
                    download(file)
                    newJob.complete(Unit)
                } catch (e: Exception) {
                    // With a known total size, a partial file is instead caught by `isCorrupted`
                    // on the next call.
                    if (metadata.totalSize <= 0L && file.length() > 0L) {
                        LOG.warn("Failed download ${e.message}. Remove partial file(${file.length()}B)")
                        file.delete()
                    }
                    newJob.completeExceptionally(e)
                }
            }
        }
        // Returns true while a job is still pending, and false once it has finished, whether it
        // succeeded or failed.
        return !(downloadJob.get()?.isCompleted ?: false)
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger("UrlDataSource")
    }
}
