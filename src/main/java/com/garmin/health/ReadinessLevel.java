package com.garmin.health;

/**
 * The {@code ReadinessLevel} enum lists readiness levels: Onboarding, No Data, Very Good, Good Optimal,
 * Good Not Optimal, Moderate, Poor and Invalid, each identified by a {@code short} code.
 *
 * <p>
 * See {@link #toName(ReadinessLevel)}
 * to get the {@code ReadinessLevel name}.
 *
 */
public enum ReadinessLevel {
    /**
     * Codes 0 to 6 follow declaration order, with INVALID at 255. NO_DATA at 1 is a level of its
     * own, distinct from INVALID.
     */
    ONBOARDING((short)0),
    NO_DATA((short)1),
    VERY_GOOD((short)2),
    GOOD_OPTIMAL((short)3),
    GOOD_NOT_OPTIMAL((short)4),
    MODERATE((short)5),
    POOR((short)6),
    INVALID((short)255);

    protected short code;

    ReadinessLevel(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }

    /**
     * Any code other than 0 to 6 and 255 returns INVALID. A null code throws NullPointerException
     * on unboxing.
     */
    public static ReadinessLevel fromCode(Short code) {
        for (ReadinessLevel _this : ReadinessLevel.values()) {
            if(code == _this.code)
                return _this;
        }
        return INVALID;
    }

    /**
     * Gets the current {@code ReadinessLevel} name. Valid values
     * are: ONBOARDING, NO_DATA, VERY_GOOD, GOOD_OPTIMAL, GOOD_NOT_OPTIMAL, MODERATE,
     * POOR, and INVALID.
     *
     * @param level The {@code ReadinessLevel} value.
     *
     * @return The current {@code ReadinessLevel} name.
     */
    public static String toName(ReadinessLevel level) {
        return level.name();
    }
}
