/*
 * Starts a sync on the queue and suspends the caller until that sync job completes.
 */
package com.garmin.health

class RequestSyncCoroutine(
    val transferManager: FileTransferQueue,
    val options: SyncOptions,
    val callback: ((DownloadStatus, FailureException?) -> Unit)? = null,
) {
    suspend operator fun invoke() {
        val job = transferManager.launchSync(options, callback)
        job.join()
    }
}
