package com.garmin.health;

/**
 * Date order setting chosen by EnumConverters.parseDateFormat.
 */
public enum DateOrderSetting {
    DAY_MONTH,
    MONTH_DAY,
    INVALID;
}
