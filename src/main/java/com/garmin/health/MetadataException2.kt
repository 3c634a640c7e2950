package com.garmin.health

/**
 * Forwards everything to MetadataException3, with cause and deviceInfo defaulting to null.
 */
open class MetadataException2(
    metadata: SetupAttemptMetadata,
    msg: String,
    cause: Throwable? = null,
    deviceInfo: DeviceInfo? = null
): MetadataException3(metadata, msg, cause, deviceInfo)
