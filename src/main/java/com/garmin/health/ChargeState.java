/*
 * Maps charge states to short codes 0 through 19, with 255 for INVALID; fromValue turns a code
 * into its constant and getValue gives a constant's code back.
 */
package com.garmin.health;

public enum ChargeState {
    INITIALIZING((short)0),
    UNKNOWN((short)1),
    CHARGING((short)2),
    PRECHARGE((short)3),
    CONSTANT_CURRENT((short)4),
    CONSTANT_VOLTAGE((short)5),
    MAINTAINING_CHARGE((short)6),
    DONE_CHARGING((short)7),
    NTC_FAULT((short)8),
    BAD_BATTERY((short)9),
    THERMAL_SUSPEND((short)10),
    DPPM_REG((short)11),
    THERMAL_REG((short)12),
    DOUBLE_REG((short)13),
    CHARGE_TIMEOUT((short)14),
    PRECHARGE_TIMEOUT((short)15),
    BATTERY_MISSING((short)16),
    CHARGING_DISABLED((short)17),
    BATTERY_ASSIST((short)18),
    FAST_CHARGE((short)19),
    INVALID((short)255);

    protected short value;

    private ChargeState(short value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order; an unmatched code such as 20 returns INVALID, and a
     * null argument throws NullPointerException when it is unboxed for the comparison.
     */
    public static ChargeState fromValue(Short value) {
        ChargeState[] values = values();
        int len = values.length;

        for(int i = 0; i < len; ++i) {
            ChargeState enumEntry = values[i];
            if (value == enumEntry.getValue() ) {
                return enumEntry;
            }
        }

        return INVALID;
    }

    public static String nameOf(ChargeState value) {
        return value.name();
    }

    public short getValue() {
        return this.value;
    }
}
