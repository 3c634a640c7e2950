package com.garmin.health

/**
 * Sets the [bytesTransferred][TransferItemImpl.bytesTransferred] timestamp if the
 * [dataSource] is not null.
 */
internal fun TransferItem.updateTimestamp(timestamp: Long) {
    // Nothing happens when dataSource is null or the item isn't a TransferItemImpl.
    if (dataSource != null) {
        (this as? TransferItemImpl)?.apply {
            bytesTransferred = timestamp
        }
    }
}
