package com.garmin.health;

/**
 * Date order setting chosen by EnumConverters.parseDateFormat.
 */
public enum DateDisplayFormat2 {
    DAY_MONTH,
    MONTH_DAY,
    INVALID;
}
