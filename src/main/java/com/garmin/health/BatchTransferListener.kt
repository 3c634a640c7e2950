/*
 * Receives batch state and errors; per-file progress and details events are ignored by default.
 */
package com.garmin.health

interface BatchTransferListener : FileTransferEventListener {
    fun onStateChanged(state: BatchProgress)
    fun onError(e: BatchTransferEventDetails)
    override fun onProgress(progress: FileTransferProgress) {}
    override fun onDetails(details: FileTransfer) {}
}
