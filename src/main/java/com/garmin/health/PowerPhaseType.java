/*
 * Names four power-phase measurement kinds by byte code, with INVALID for codes outside the list.
 */
package com.garmin.health;

public enum PowerPhaseType {
    POWER_PHASE_START_ANGLE((short) 0),
    POWER_PHASE_END_ANGLE((short) 1),
    POWER_PHASE_ARC_LENGTH((short) 2),
    POWER_PHASE_CENTER((short) 3),
    INVALID((short) 0xFF);
    protected short value;

    public static PowerPhaseType fromValue(Short code) {
        for (PowerPhaseType enumValue : PowerPhaseType.values()) {
            // A null code fails on unboxing. An unmatched code, such as 4, falls through to
            // INVALID.
            if (code == enumValue.value) {
                return enumValue;
            }
        }

        return INVALID;
    }

    public static String toName(PowerPhaseType enumValue) {
        return enumValue.name();
    }

    private PowerPhaseType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

}
