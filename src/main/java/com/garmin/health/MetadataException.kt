/*
 * Internal exception carrying setup-attempt metadata and device info, passing everything to
 * MetadataException2.
 */
package com.garmin.health

internal class MetadataException(
    metadata: SetupAttemptMetadata,
    msg: String,
    cause: Throwable? = null,
    deviceInfo: DeviceInfo?,
) : MetadataException2(metadata, msg, cause, deviceInfo)
