package com.garmin.health

/**
 * Listener for one file transfer: its progress, then the details of each status change.
 */
interface FileTransferEventListener {
    fun onProgress(progress: FileTransferProgress)

    fun onDetails(details: FileTransfer)
}
