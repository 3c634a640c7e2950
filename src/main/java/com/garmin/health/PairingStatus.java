package com.garmin.health;

/**
 * What a connection of a known address means for its setup: a new pairing, a firmware update
 * that needs the feature support queried again, a device already set up, or one already set up
 * whose sync is held back (simple-setup models).
 */
public enum PairingStatus {
    NEW_PAIR,
    SOFTWARE_UPDATE,
    ALREADY_PAIRED,
    ALREADY_PAIRED_SYNC_SUPPRESSED
}
