package com.garmin.health

import com.garmin.health.sync.SyncException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

/**
 * Waits for the device's download, started by the sync request operation before it, to finish and
 * hands whether it succeeded to [onResult]. Download progress restarts the operation's timeout; a
 * timeout or a disconnect counts as a failed download.
 */
internal class DownloadSyncOperation(
    deviceAddress: String,
    private val onResult: (Boolean) -> Unit,
    wellnessSyncCallbackHandler: WellnessSyncCallbackHandler,
    syncType: Int
) : ExpiringSyncOperation("DOWNLOAD", syncType), WellnessSyncListener {

    private val running = AtomicBoolean(false)

    private var completion: CompletableDeferred<Boolean>? = null

    private var progressCallback: ((Int) -> Unit)? = null

    // An outcome that arrived before runOperation started waiting (e.g. NO_ITEMS ends the sync
    // right after it starts).
    private var earlyResult: Boolean? = null

    init {
        wellnessSyncCallbackHandler.addListener(deviceAddress, this)
    }

    override suspend fun runOperation(onProgress: (Int) -> Unit): SyncOperationResult {
        val done = synchronized(this) {
            running.set(true)
            progressCallback = onProgress
            CompletableDeferred<Boolean>().also { deferred ->
                earlyResult?.let { deferred.complete(it) }
                earlyResult = null
                completion = deferred
            }
        }
        val success = try {
            done.await()
        } finally {
            synchronized(this) {
                completion = null
                progressCallback = null
                running.set(false)
            }
        }
        LOGGER.debug("SyncTesting: Download operation finished, success=$success")
        onResult(success)
        return SyncOperationResult(isSuccess = success)
    }

    private fun finish(success: Boolean) {
        synchronized(this) {
            val deferred = completion
            if (deferred != null) deferred.complete(success) else earlyResult = success
        }
    }

    override fun onStart() {
        synchronized(this) { earlyResult = null }
        operationDidProgress()
    }

    override fun onProgress(progress: Float) {
        progressCallback?.invoke(progress.toInt())
        operationDidProgress()
    }

    override fun onError(e: SyncException) {
        LOGGER.debug("SyncTesting: Download failed: ${e.message}")
        finish(false)
    }

    // WellnessSyncCallbackHandler calls onSuccess when the device disconnects.
    override fun onSuccess() {
        finish(false)
    }

    // WellnessSyncCallbackHandler calls onCancel when the sync succeeded.
    override fun onCancel() {
        finish(true)
    }

    override fun cancel(interrupt: Boolean, notify: Boolean) {
        synchronized(this) { completion?.complete(false) }
        super.cancel(interrupt, notify)
    }

    override fun isRunning(): Boolean = running.get()

    companion object {
        private val LOGGER = Logger.forClass(DownloadSyncOperation::class.java)
    }
}
