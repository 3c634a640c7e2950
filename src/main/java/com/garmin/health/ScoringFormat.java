/*
 * Enumerates scoring formats with short codes; fromCode turns a code back into a constant, and
 * nameOf returns the constant's declared name.
 */
package com.garmin.health;

public enum ScoringFormat {
    STROKE_PLAY((short) 0),
    STABLEFORD((short) 1),
    MATCH_PLAY((short) 2),
    SKINS_GAME((short) 3),
    SCRAMBLE((short) 4),
    INVALID((short) 255);

    protected short code;

    private ScoringFormat(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }

    public static ScoringFormat fromCode(Short shortValue) {
        for (ScoringFormat type : ScoringFormat.values()) {
            // Linear scan by unboxed value, so 4 gives SCRAMBLE, an unmatched code gives INVALID,
            // and null throws NullPointerException.
            if (shortValue == type.code) {
                return type;
            }
        }
        return INVALID;
    }

    public static String nameOf(ScoringFormat type) {
        return type.name();
    }

}
