package com.garmin.health

/**
 * An exception with the [SetupAttemptMetadata] of the step it occurred in attached to it.
 */
open class SetupAttemptException(
    val metadata: SetupAttemptMetadata,
    msg: String,
    ex: Throwable? = null,
    val detail: DeviceInfo? = null
) : Exception(msg, ex) {

    /**
     * Identifies the failing setup step by the metadata's step.
     */
    val metadataId: String
        get() = metadata.step
}
