/*
 * Translates lock state codes 0 through 6 into constants and back through getCode; fromValue walks
 * values() in declaration order and returns INVALID for unknown codes such as 7 or 254.
 */
package com.garmin.health;

/**
 * The possible locked state values.
 */
public enum LockState {
    PASSCODE_REQUIRED((short) 0),
    PIN_CODE_NOT_INITIALIZED((short) 1),
    SYNCING_WITH_GCM((short) 2),
    EMPTY((short) 3),
    SUSPENDED_THROUGH_GCM((short) 4),
    LOCKED((short) 5),
    UNLOCKED((short) 6),
    INVALID((short) 255);

    protected short code;

    /**
     * The Short argument is unboxed for the comparison, so null is not accepted.
     */
    public static LockState fromValue(Short x) {
        for (LockState c: LockState.values()) {
            if (x == c.code) {
                return c;
            }
        }

        return INVALID;
    }

    public static String toName(final LockState value) {
        return value.name();
    }

    private LockState(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
