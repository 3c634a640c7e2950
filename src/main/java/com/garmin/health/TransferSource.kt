package com.garmin.health

/**
 * Where a transfer item came from. Each source fixes the direction its item's metadata must have:
 * downloads go from the phone to the device, uploads from the device to the phone.
 */
enum class TransferSource(val direction: TransferDirection2) {
    APP_DOWNLOAD(TransferDirection2.PHONE_TO_DEVICE),
    APP_UPLOAD(TransferDirection2.DEVICE_TO_PHONE),

    // Download-agent files restored from the file cache.
    CACHE(TransferDirection2.PHONE_TO_DEVICE),
    DOWNLOAD_AGENT(TransferDirection2.PHONE_TO_DEVICE),
    UPLOAD_AGENT(TransferDirection2.DEVICE_TO_PHONE),
}
