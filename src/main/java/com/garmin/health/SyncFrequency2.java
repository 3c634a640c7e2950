package com.garmin.health;

/**
 * Sync frequency setting chosen by EnumConverters.parseSyncFrequency.
 */
public enum SyncFrequency2 {
    FREQUENT,
    ONCE_A_DAY,
    OCCASIONALLY,
    NEVER,
    REMOTE,
    INVALID;
}
