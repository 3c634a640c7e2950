/*
 * Numbers protocol versions so that each code is one more than the digit after V, with VB at 0;
 * for example V4 has code 5 and V17 has 18.
 */
package com.garmin.health;

public enum ProtocolVersion {
    VB((short) 0),
    V0((short) 1),
    V1((short) 2),
    V2((short) 3),
    V3((short) 4),
    V4((short) 5),
    V5((short) 6),
    V6((short) 7),
    V7((short) 8),
    V8((short) 9),
    V9((short) 10),
    V10((short) 11),
    V11((short) 12),
    V12((short) 13),
    V13((short) 14),
    V14((short) 15),
    V15((short) 16),
    V16((short) 17),
    V17((short) 18),
    INVALID((short) 255);

    protected short code;

    /**
     * Codes 0 to 18 each match exactly one constant, and anything else except 255 yields INVALID;
     * x must not be null because it is unboxed.
     */
    public static ProtocolVersion fromValue(Short x) {
        for (ProtocolVersion c: ProtocolVersion.values()) {
            if (x == c.code) {
                return c;
            }
        }

        return INVALID;
    }

    public static String toName(final ProtocolVersion value) {
        return value.name();
    }

    private ProtocolVersion(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
