/*
 * Enum pairing each constant with its short wire code, with lookup from code to constant falling
 * back to INVALID.
 */
package com.garmin.health;

public enum CodedValue {
    P((short)0),
    R((short)1),
    N((short)2),
    D((short)3),
    L((short)4),
    _1((short)5),
    _2((short)6),
    _3((short)7),
    _4((short)8),
    _5((short)9),
    _6((short)10),
    INVALID((short)255);

    protected short code;

    /**
     * The comparison unboxes code, so null throws NullPointerException; 255 and unmatched codes
     * such as 11 return INVALID.
     */
    public static CodedValue fromCode(Short code) {
        for (CodedValue value : values()) {
            if (code == value.getCode()) {
                return value;
            }
        }

        return INVALID;
    }


    public static String toName(CodedValue codedValue) {
        return codedValue.name();
    }


    CodedValue(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
