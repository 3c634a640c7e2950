package com.garmin.health;

/**
 * Resulting heart rhythm type
 */

public enum EcgRhythmType {
    /**
     * Codes 0 to 6 are fixed wire values. A new rhythm type needs a new unique code below 255.
     */
    SINUS_NORMAL((short)0),
    AFIB((short)1),
    INCONCLUSIVE_POOR_SIGNAL((short)2),
    INCONCLUSIVE_HR_UNDER_50((short)3),
    INCONCLUSIVE_HR_OVER_120_50((short)4),
    INCONCLUSIVE_SR_WITH_HR_100_TO_120((short)5),
    INCONCLUSIVE_OTHER((short)6),

    /**
     * To be returned when an undefined value is found
     */
    INVALID((short)255);

    protected short code;

    /**
     * If value matches a known entry, return its associated enum value.
     * Otherwise return INVALID.
     * @param code the numeric value
     * @return Known value defined by the enum
     */
    public static EcgRhythmType fromCode(Short code) {
        // A null code throws NullPointerException on unboxing. Unknown codes yield INVALID rather
        // than an exception.
        for (EcgRhythmType supported_val : EcgRhythmType.values()) {
            if (code == supported_val.code) {
                return supported_val;
            }
        }
        return INVALID;
    }

    /**
     * Returns the name of the given enum value.
     */
    public static String toName(EcgRhythmType enum_value) {
        return enum_value.name();
    }
    EcgRhythmType(short code) {this.code = code;}

    public short getCode() {
        return this.code;
    }
}
