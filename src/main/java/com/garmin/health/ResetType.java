/*
 * Maps reset kinds to short codes and turns a code back into its constant, falling back to
 * INVALID.
 */
package com.garmin.health;

@SuppressWarnings("WeakerAccess")
public enum  ResetType {
    BEFORE_WAKEUP_RESET((short)0),
    AFTER_WAKEUP_RESET((short)1),
    BEFORE_PRE_EXERCISE_RESET((short)2),
    BEFORE_POST_EXERCISE_RESET((short)3),
    AFTER_POST_EXERCISE_RESET((short)4),
    BEFORE_UPDATE_PARAMETERS_RESET((short)5),
    UPDATE_REALTIME_VARIABLES((short)6),
    INVALID((short)0xFF);

    /**
     * Scans values() in declaration order and unboxes code for the comparison, so a null code
     * throws NullPointerException; for example 3 gives BEFORE_POST_EXERCISE_RESET and 7 gives
     * INVALID.
     */
    public static ResetType fromCode(Short code) {
        for (ResetType reset_type : ResetType.values()) {
            if (code == reset_type.code) {
                return reset_type;
            }
        }
        return INVALID;
    }

    public static String nameOf(ResetType v){ return v.name(); }

    protected short code;

    ResetType(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
