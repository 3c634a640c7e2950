package com.garmin.health

import java.util.UUID

/**
 * Observes finished file transfers and answers whether a file id was seen (see [UuidTracker]).
 */
interface FileTransferObserver {
    suspend fun handleMessage(deviceInfo: DeviceInfo, fileMetadata: FileMetadata, failure: FailureException?)

    suspend fun hasUuid(deviceInfo: DeviceInfo, uuid: UUID): Boolean
}
