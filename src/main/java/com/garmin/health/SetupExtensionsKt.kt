package com.garmin.health

internal fun DeviceInfo?.productNumberOrNull(): String? = this?.productNumber?.toString()

/**
 * Runs a background sync on the connection found for [productNumber].
 *
 * @param productNumber Product number used to look up the connection.
 * @param syncConfiguration Options passed to the sync request.
 * @return false when there is no callbacks object or connection, or when a connected device
 *         synced below [MessagePriority.USER_INITIATED_PREFERRED] or its sync was rejected
 *         (other than skipped), interrupted or had no items; true otherwise.
 */
internal suspend fun ItemResolver?.startPostSetupSync(
    productNumber: String,
    syncConfiguration: SyncOptions = SyncOptions.create(
        downloadDataTypes = SyncOptions.defaultDataTypes,
        checkDownloadSources = SyncOptions.CheckMode.FORCED
    ),
): Boolean {
    // Returns false when the receiver is null or has no connection for this product number.
    val manager = this?.findConnection(productNumber) ?: return false
    val result = manager.requestSync(syncConfiguration)

    // When the device is not connected, the sync result is not checked and the function returns
    // true.
    if (manager.isConnected) {
        val connectionModeNotWifi =
            result.transferKind.rank < MessagePriority.USER_INITIATED_PREFERRED.rank
        val syncRejected = when (result.eventType) {
            // A rejection whose failure is SKIPPED does not count as a rejected sync.
            DownloadStatus.REJECTED -> result.extra?.failure != FailureReason.SKIPPED
            DownloadStatus.NO_ITEMS, DownloadStatus.INTERRUPTED -> true
            else -> false
        }

        if (connectionModeNotWifi || syncRejected) {
            return false
        }
    }

    return true
}
