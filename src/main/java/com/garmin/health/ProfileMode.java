package com.garmin.health;

/**
 * The profile a device model starts with; DeviceDefaults gives every model STANDARD.
 */
enum ProfileMode {
    STANDARD
}
