package com.garmin.health

/**
 * Progress update for file transfers.
 *
 * @property device Target device.
 * @property transferType Type of transfer being performed.
 * @property metadata Metadata associated with the file being transferred.
 * @property bytesTransferred Total number of bytes transferred.
 * @property bytesTotal Total number of bytes in the file being transferred.
 */
data class FileTransferProgress(
    val device: DeviceInfo,
    val transferType: MessagePriority,
    val metadata: FileMetadata,
    val bytesTransferred: Long,
    val bytesTotal: Long = metadata.totalSize
) {
    /**
     * The percentage completed.
     */
    val percentComplete: Double
        get() = bytesTransferred.toDouble() / bytesTotal.toDouble() * 100
}
