/*
 * Workout step types mapped to short values 0 to 7; unlike the sibling enums, lookup uses
 * fromValue and getValue, with INVALID (255) for unknown values.
 */
package com.garmin.health;

public enum WorkoutStepType {
    ACTIVE((short) 0),
    REST((short) 1),
    WARMUP((short) 2),
    COOLDOWN((short) 3),
    RECOVERY((short) 4),
    INTERVAL((short) 5),
    OTHER((short) 6),
    MAIN((short) 7),
    INVALID((short) 0xff);

    protected short value;

    /**
     * Linear scan of values(); a null argument throws NullPointerException when unboxed.
     */
    public static WorkoutStepType fromValue(Short value) {
        for (WorkoutStepType s : values()) {
            if (value == s.value) {
                return s;
            }
        }

        return INVALID;
    }

    public static String nameOf(WorkoutStepType workoutStepType) {
        return workoutStepType.name();
    }

    WorkoutStepType(short s) {
        value = s;
    }

    public short getValue() {
        return value;
    }
}
