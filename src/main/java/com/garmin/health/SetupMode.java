/*
 * Two setup choices with no explicit codes, unlike the coded enums beside it.
 */
package com.garmin.health;

public enum SetupMode {
    SIMPLE_SETUP,
    STANDARD
}
