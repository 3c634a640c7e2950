/*
 * Collects the ids of transferred files whose data type is software-update, even those reported
 * with a failure, and answers UUID lookups from that set regardless of device.
 */
package com.garmin.health

import java.util.UUID

open class UuidTracker : FileTransferObserver {

    val updateUuids = mutableSetOf<UUID>()

    override suspend fun handleMessage(deviceInfo: DeviceInfo, fileMetadata: FileMetadata, failure: FailureException?) {
        if (fileMetadata.dataType == "software-update") {
            updateUuids.add(fileMetadata.id)
        }
    }

    override suspend fun hasUuid(deviceInfo: DeviceInfo, uuid: UUID): Boolean {
        return updateUuids.contains(uuid)
    }
}
