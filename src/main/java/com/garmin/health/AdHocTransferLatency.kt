package com.garmin.health

/**
 * Latency mode of an ad-hoc transfer: how soon the transfer should happen. The name is stored in
 * the file metadata, from which [FileMetadata.adHocLatency] reads it back.
 */
enum class AdHocTransferLatency {
    IMMEDIATE,
    DURING_ACTIVITY,
    SOON,
    STANDARD
}
