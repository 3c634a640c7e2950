package com.garmin.health

interface TimedNamedContent {
    val startTimestamp: Long

    val key: String?

    /**
     * Implementations must not return null here, unlike key which may.
     */
    val contentMap: (DeviceDescriptor) -> PairingResult
}
