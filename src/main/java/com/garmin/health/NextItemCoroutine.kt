/*
 * Only writes a "continue nextItem" log line through the queue.
 */
package com.garmin.health

class NextItemCoroutine(val transferManager: FileTransferQueue) {
    suspend operator fun invoke() {
        transferManager.log("continue nextItem")
    }
}
