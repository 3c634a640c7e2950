package com.garmin.health

/**
 * Forwards everything to SetupAttemptException, with cause and deviceInfo defaulting to null.
 */
open class MetadataException2(
    metadata: SetupAttemptMetadata,
    msg: String,
    cause: Throwable? = null,
    deviceInfo: DeviceInfo? = null
): SetupAttemptException(metadata, msg, cause, deviceInfo)
