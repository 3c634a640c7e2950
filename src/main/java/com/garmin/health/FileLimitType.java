/*
 * Maps the short codes 0, 1, 2 and 255 to file limit kinds, with a linear lookup that falls back
 * to INVALID.
 */
package com.garmin.health;

public enum FileLimitType {
    NUM_PER_FILE((short) 0),
    MAX_PER_FILE((short) 1),
    MAX_PER_FILE_TYPE((short) 2),

    INVALID((short) 255);

    public static FileLimitType fromValue(Short value) {
        for (FileLimitType f : FileLimitType.values()) {
            // The Short argument is unboxed for this comparison, so passing null throws
            // NullPointerException.
            if (value == f.getValue()) {
                return f;
            }
        }
        // A code such as 7 matches no constant and yields INVALID rather than null.
        return FileLimitType.INVALID;
    }

    public static String nameOf(FileLimitType value) {
        return value.name();
    }

    public short getValue() {
        return value;
    }

    protected short value;

    private FileLimitType(short value) {
        this.value = value;
    }
}
