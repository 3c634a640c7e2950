package com.garmin.health;

/**
 * Screen orientation chosen by EnumConverters.parseDisplayOrientation (the string form is
 * settings.DisplayOrientation).
 */
public enum DisplayOrientation {
    PORTRAIT,
    PORTRAIT_FLIPPED,
    LANDSCAPE,
    LANDSCAPE_FLIPPED,
    INVALID;
}
