/*
 * Logs the update event's string form through the queue and nothing else.
 */
package com.garmin.health

class ResourceUpdatedCoroutine(val transferManager: FileTransferQueue, val status: ResourceUpdateEvent) {
    suspend operator fun invoke() {
        transferManager.log(status.toString())
    }
}
