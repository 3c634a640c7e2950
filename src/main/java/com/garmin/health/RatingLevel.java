package com.garmin.health;

public enum RatingLevel {
    /**
     * OnBoarding state of rating
     */
    ONBOARDING((short) 0),
    /**
     * Very good state of rating
     */
    VERY_GOOD((short) 1),
    /**
     * Good state of rating
     */
    GOOD((short) 2),
    /**
     * Moderate state of rating
     */
    MODERATE((short) 3),
    /**
     * Poor state of rating
     */
    POOR((short) 4),
    /**
     * Invalid/missing RatingLevel value
     */
    INVALID((short) 0xFF);

    protected short code;

    /**
     * Unmatched codes, such as 5, return INVALID rather than null. A null argument throws
     * NullPointerException when unboxed for the comparison.
     */
    public static RatingLevel fromCode(Short code) {
        for (RatingLevel e : RatingLevel.values()) {
            if (code == e.code) {
                return e;
            }
        }
        return INVALID;
    }

    /**
     * A null value throws NullPointerException.
     */
    public static String toName(RatingLevel value) {
        return value.name();
    }

    public short getCode() {
        return code;
    }

    RatingLevel(short code) {
        this.code = code;
    }
}
