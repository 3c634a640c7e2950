package com.garmin.health.internal;

/**
 * Capabilities named in client_config.xml (supported_capabilities) and checked against the
 * capability numbers a device reports. Callers compare by ordinal, so the order of the constants
 * is their number. Only the constants callers use are here; their numbers are this project's own,
 * as the device's numbering for them is not in the tree.
 */
public enum SupportedCapability {
    GNCS,
    CONNECTIQ_APP_MANAGEMENT,
    REALTIME_SETTINGS,
    SYNC_2
}
