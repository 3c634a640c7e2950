package com.garmin.health;

/**
 * Clock setting chosen by EnumConverters.parseClockFormat.
 */
public enum ClockFormatSetting {
    HOUR12,
    HOUR24,
    INVALID;
}
