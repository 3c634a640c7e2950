/*
 * Maps muscle groups to short codes 0 through 18, plus 255 for INVALID, and converts codes back by
 * scanning every constant.
 */
package com.garmin.health;

/**
 * Muscle groups
 */
public enum MuscleGroup {

    ABS((short) 0),

    BICEPS((short) 1),

    CALVES((short) 2),

    CHEST((short) 3),

    FOREARM((short) 4),

    GLUTES((short) 5),

    HAMSTRINGS((short) 6),

    HIPS((short) 7),

    LATS((short) 8),

    LOWER_BACK((short) 9),

    MIDDLE_BACK((short) 10),

    NECK((short) 11),

    OBLIQUES((short) 12),

    QUADS((short) 13),

    SHOULDERS((short) 14),

    TRAPS((short) 15),

    TRICEPS((short) 16),

    ABDUCTORS((short) 17),

    ADDUCTORS((short) 18),

    /**
     * An invalid entry. Indicates an error in parsing.
     */
    INVALID((short) 255);

    protected short code;

    /**
     * Codes are unique, so at most one constant matches; code 19 or any negative code returns
     * INVALID, and a null code throws NullPointerException.
     */
    public static MuscleGroup fromCode(Short code) {
        for (MuscleGroup muscleGroup : values()) {
            if (code.shortValue() == muscleGroup.code) {
                return muscleGroup;
            }
        }
        return INVALID;
    }

    public static String nameOf(MuscleGroup muscleGroup) {
        return muscleGroup.name();
    }

    MuscleGroup(short code) {
        this.code = code;
    }

    /**
     * Because codes are unique, fromCode(getCode()) returns the same constant for every member.
     */
    public short getCode() {
        return code;
    }
}
