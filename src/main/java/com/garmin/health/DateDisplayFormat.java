/*
 * Maps date display format codes 0 to 18 to named constants and back, with 255 reserved as
 * INVALID; getCode gives the stored code and toName gives the constant's name().
 */
package com.garmin.health;

public enum DateDisplayFormat {
    NONE((short) 0),
    WEEKDAY_DAY((short) 1),
    DAY_MONTH((short) 2),
    WEEKDAY_DAY_SUN_MOON((short) 3),
    DAY_MONTH_SUN_MOON((short) 4),
    WEEKDAY_DAY_BATTERY((short) 5),
    DAY_MONTH_BATTERY((short) 6),
    WEEKDAY_DAY_SUN_MOON_BATTERY((short) 7),
    DAY_MONTH_SUN_MOON_BATTERY((short) 8),
    UTC((short) 9),
    WEEKDAY_DAY_BARO_BATTERY((short) 10),
    DAY_MONTH_BARO_BATTERY((short) 11),
    BARO_SUN_MOON_BATTERY((short) 12),
    WEEKDAY_DAY_BARO((short) 13),
    DAY_MONTH_BARO((short) 14),
    WEEKDAY_DAY_BARO_SUN_MOON((short) 15),
    DAY_MONTH_BARO_SUN_MOON((short) 16),
    GENERIC_1((short) 17),
    GENERIC_2((short) 18),
    INVALID((short) 255);

    protected short code;

    DateDisplayFormat(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }

    /**
     * Linear search over values(): fromCode((short) 9) returns UTC, while an unlisted code such as
     * 19 returns INVALID instead of null.
     */
    public static DateDisplayFormat fromCode(Short code) {
        for(DateDisplayFormat f : DateDisplayFormat.values()) {
            // Comparing the boxed argument with a primitive unboxes it, so a null code throws
            // NullPointerException.
            if(code == f.code) { return f; }
        }
        return INVALID;
    }

    public static String toName(DateDisplayFormat typeEnum) {
        return typeEnum.name();
    }
}
