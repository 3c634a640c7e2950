/*
 * Enumerates significance levels as codes 0 to 3 plus INVALID (255); fromValue maps codes back by
 * a linear scan.
 */
package com.garmin.health;

public enum SignificanceLevel {
    NOT_AVAILABLE((short) 0),
    NOT_SIGNIFICANT((short) 1),
    SIGNIFICANT((short) 2),
    VERY_SIGNIFICANT((short) 3),
    INVALID((short) 255);


    /**
     * A null v throws NullPointerException on unboxing; 4 gives INVALID, and so does 255.
     */
    public static SignificanceLevel fromValue(final Short v) {
        for (SignificanceLevel c: SignificanceLevel.values()) {
            if (v == c.getValue()) {
                return c;
            }
        }
        return SignificanceLevel.INVALID;
    }

    public static String getName(SignificanceLevel t) {
        return t.name();
    }

    protected short value;

    SignificanceLevel(short value) {
        this.value = value;
    }

    public short getValue(){
        return value;
    }
}
