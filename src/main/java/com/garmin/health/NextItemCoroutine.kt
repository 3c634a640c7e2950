package com.garmin.health

class NextItemCoroutine(val transferManager: FileTransferManager2) {
    suspend operator fun invoke() {
        // Only writes a log line and starts nothing.
        transferManager.log("continue nextItem")
    }
}
