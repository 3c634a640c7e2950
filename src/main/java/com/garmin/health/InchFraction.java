/*
 * Maps fractional inch sizes to codes 0 to 12, with 255 as INVALID. fromCode scans the values in
 * order, so fromCode((short) 7) returns _1_3_8.
 */
package com.garmin.health;

public enum InchFraction {

    _1_2((short) 0),
    _11_16((short) 1),
    _3_4((short) 2),
    _7_8((short) 3),
    _1((short) 4),
    _1_1_8((short) 5),
    _1_1_4((short) 6),
    _1_3_8((short) 7),
    _1_1_2((short) 8),
    _1_5_8((short) 9),
    _1_7_8((short) 10),
    _2((short) 11),
    _2_1_4((short) 12),

    INVALID((short) 255);

    protected short code;

    public static InchFraction fromCode(Short code) {
        for (final InchFraction i : values()) {
            // code is unboxed for the comparison, so a null throws NullPointerException; an
            // unmatched code such as 13 falls through to INVALID.
            if (code == i.code) { return i; }
        }
        return InchFraction.INVALID;
    }

    public static String toName(InchFraction i) {
        return i.name();
    }

    private InchFraction(short code) { this.code = code; }
    public short getCode() { return this.code; }

}
