package com.garmin.health;

public enum IntensityLevel3 {
    NONE((short) 0),
    LOW((short) 1),
    OPTIMAL((short) 2),
    HIGH((short) 3),
    VERY_HIGH((short) 4),
    INVALID((short) 255);

    protected short code;

    /**
     * Any code other than 0–4 or 255 returns INVALID. A null code throws NullPointerException when
     * shortValue() is called.
     */
    public static IntensityLevel3 fromCode(Short code) {
        for (IntensityLevel3 value : values()) {
            if (code.shortValue() == value.code) {
                return value;
            }
        }
        return INVALID;
    }

    public static String nameOf(IntensityLevel3 intensityLevel3) {
        return intensityLevel3.name();
    }

    IntensityLevel3(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
