/*
 * Maps raw short codes to the NEVER (0) and ALWAYS (1) auto modes, with INVALID (0xFF) as the
 * fallback for codes that match no constant.
 */
package com.garmin.health;

/**
 * Auto mode values
 */
public enum AutoMode {
    NEVER((short) 0), ALWAYS((short) 1), INVALID((short) 0xFF);

    protected short value;

    AutoMode(short value) {
        this.value = value;
    }

    /**
     * Scans every constant in declaration order, so a code of 1 returns ALWAYS and a code of 7
     * returns INVALID; a null argument throws NullPointerException when it is unboxed.
     */
    public static AutoMode fromValue(Short value) {
        for (AutoMode type : AutoMode.values()) {
            if (value.shortValue() == type.getValue()) {
                return type;
            }
        }

        return INVALID;
    }

    public static String nameOf(AutoMode type) {
        return type.name();
    }

    public short getValue() {
        return this.value;
    }
}
