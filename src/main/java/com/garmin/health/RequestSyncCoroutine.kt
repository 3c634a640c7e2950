package com.garmin.health

class RequestSyncCoroutine(val transferManager: TransferManager, val options: SyncOptions) {
    suspend operator fun invoke() {
        val job = transferManager.syncLauncher.launch(options)
        // Suspends until the launched sync finishes, so callers resume after it.
        job.join()
    }
}
