package com.garmin.health

/**
 * Where a transfer item came from. Each source fixes the direction its item's metadata must have:
 * downloads go from the phone to the device, uploads from the device to the phone.
 */
enum class TransferSource(val direction: FileTransferDirection) {
    APP_DOWNLOAD(FileTransferDirection.PHONE_TO_DEVICE),
    APP_UPLOAD(FileTransferDirection.DEVICE_TO_PHONE),

    // Download-agent files restored from the file cache.
    CACHE(FileTransferDirection.PHONE_TO_DEVICE),
    DOWNLOAD_AGENT(FileTransferDirection.PHONE_TO_DEVICE),
    UPLOAD_AGENT(FileTransferDirection.DEVICE_TO_PHONE),
}
