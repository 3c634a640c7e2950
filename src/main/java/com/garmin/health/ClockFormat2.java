package com.garmin.health;

/**
 * Clock setting chosen by EnumConverters.parseClockFormat.
 */
public enum ClockFormat2 {
    HOUR12,
    HOUR24,
    INVALID;
}
