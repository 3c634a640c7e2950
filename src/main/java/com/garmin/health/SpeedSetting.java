/*
 * Enum of three speed settings plus INVALID, each tied to a short code.
 */
package com.garmin.health;

public enum SpeedSetting {
    FAST((short) 0),
    MEDIUM((short) 1),
    SLOW((short) 2),
    INVALID((short) 255);

    protected short code;

    /**
     * Unknown codes map to INVALID, as does 255 itself; a null argument throws on shortValue.
     */
    public static SpeedSetting fromCode(Short code) {
        for (SpeedSetting value : values()) {
            if (code.shortValue() == value.code) {
                return value;
            }
        }
        return INVALID;
    }

    public static String nameOf(SpeedSetting speedSetting) {
        return speedSetting.name();
    }

    SpeedSetting(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
