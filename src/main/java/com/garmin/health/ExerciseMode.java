/*
 * Exercise modes, each tied to a short code; fromCode returns INVALID (255) for any unmatched
 * code.
 */
package com.garmin.health;

public enum ExerciseMode {
    FREE((short) 0),
    FIXED_TIME((short) 1),
    FIXED_REPS((short) 2),
    INVALID((short) 0xff);

    protected short code;

    /**
     * The Short is unboxed for ==, so null throws NullPointerException instead of returning
     * INVALID.
     */
    public static ExerciseMode fromCode(Short code) {
        for (ExerciseMode s : values()) {
            if (code == s.code) {
                return s;
            }
        }

        return INVALID;
    }

    public static String nameOf(ExerciseMode exerciseMode) {
        return exerciseMode.name();
    }

    ExerciseMode(short s) {
        code = s;
    }

    public short getCode() {
        return code;
    }
}
