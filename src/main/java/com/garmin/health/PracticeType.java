package com.garmin.health;

/**
 * Type of practice performed (E.g. range, tempo, putting, etc...)
 */
public enum PracticeType {
    /**
     * A driving range practice session.
     */
    DRIVING_RANGE((short) 0),

    /**
     * A tempo training practice session.
     */
    TEMPO_TRAINING((short) 1),

    /**
     * A putting practice session.
     */
    PUTTING((short) 2),
    /**
     * Returned by fromValue for any code other than 0, 1 or 2.
     */
    INVALID((short) (255));

    protected short value;

    /**
     * Needs a non-null value, because a null Short is unboxed and throws.
     */
    public static PracticeType fromValue(final Short value) {
        for (final PracticeType enumValue : PracticeType.values()) {
            if(value == enumValue.value) {
                return enumValue;
            }
        }
        return INVALID;
    }

    public static String toName(final PracticeType enumValue) {
        return enumValue.name();
    }

    PracticeType(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
