package com.garmin.health;

/**
 * Shared constants. Being final, it cannot be subclassed.
 */
public final class Constants {
    /** Heart rate the device reports when it has no reading (0xFF). */
    public static final short INVALID_HEART_RATE = 0xFF;
    /** Processing interval whose respiration values are skipped; this project's choice: the uint16 invalid value (no interval, no sample times). */
    public static final Integer IMAGE_WIDTH = 0xFFFF;
}
