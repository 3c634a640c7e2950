/*
 * Maps visit kinds to short codes and back; fromCode falls back to INVALID when no constant
 * matches.
 */
package com.garmin.health;

public enum VisitType {
    /**
     * In-person visit
     */
    IN_PERSON((short) 0),
    /**
     * Virtual visit
     */
    VIRTUAL((short) 1),
    /**
     * In person no time visit
     */
    IN_PERSON_NO_TIME((short) 2),
    /**
     * Invalid/missing visit value
     */
    INVALID((short) 0xFF);

    protected short code;

    /**
     * The comparison unboxes code, so null throws NullPointerException. For example, 2 returns
     * IN_PERSON_NO_TIME, and 5 returns INVALID.
     */
    public static VisitType fromCode(Short code) {
        for (VisitType e : VisitType.values()) {
            if (code == e.code) {
                return e;
            }
        }
        return INVALID;
    }

    public static String toName(VisitType value) {
        return value.name();
    }

    public short getCode() {
        return code;
    }

    VisitType(short code) {
        this.code = code;
    }
}
