/*
 * Maps activity kinds to numeric codes; fromCode scans every constant for a matching code and
 * returns INVALID when none match.
 */
package com.garmin.health;

public enum ActivityType {
    RUNNING((short)0),
    CYCLING((short)1),
    TRIATHLON((short)2),
    SWIMMING((short)3),
    INVALID((short)255);

    protected short code;

    public static ActivityType fromCode(Short code) {
        ActivityType[] types = values();
        int count = types.length;

        for(int index = 0; index < count; ++index) {
            ActivityType value = types[index];
            // Unboxes the Short argument, so a null code throws NullPointerException rather than
            // returning INVALID; a code of 3 yields SWIMMING.
            if (code == value.code) {
                return value;
            }
        }

        return INVALID;
    }

    public static String toName(ActivityType type) {
        return type.name();
    }

    private ActivityType(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
