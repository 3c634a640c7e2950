/*
 * Maps raw short codes 0–3 to fairway outcomes (missed left, missed right, in fairway, no
 * fairway), with INVALID (0xFF) as the fallback.
 */
package com.garmin.health;

/**
 * Fairway status values
 */
public enum FairwayStatus {
    MISSED_LEFT((short) 0), MISSED_RIGHT((short) 1), IN_FAIRWAY((short) 2), NO_FAIRWAY((short) 3), INVALID((short) 0xFF);

    protected short value;

    FairwayStatus(short value) {
        this.value = value;
    }

    /**
     * Linear scan over every constant; for example, 2 returns IN_FAIRWAY, 9 returns INVALID, and
     * null throws NullPointerException on unboxing.
     */
    public static FairwayStatus fromValue(Short value) {
        for (FairwayStatus type : FairwayStatus.values()) {
            if (value.shortValue() == type.getValue()) {
                return type;
            }
        }

        return INVALID;
    }

    public static String nameOf(FairwayStatus type) {
        return type.name();
    }

    public short getValue() {
        return this.value;
    }
}
