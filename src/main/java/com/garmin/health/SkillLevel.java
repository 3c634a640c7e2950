/*
 * Maps skill levels to short codes 0 through 7, with 255 for INVALID. fromValue returns the
 * matching constant or INVALID, so 4 gives WELL_TRAINED and 8 gives INVALID.
 */
package com.garmin.health;

public enum SkillLevel {
    UNKNOWN((short) 0),
    RECREATIONAL((short) 1),
    INTERMEDIATE((short) 2),
    TRAINED((short) 3),
    WELL_TRAINED((short) 4),
    EXPERT((short) 5),
    SUPERIOR((short) 6),
    ELITE((short) 7),
    INVALID((short) 255);
    
    protected short value;

    public static SkillLevel fromValue(Short value) {
        for (SkillLevel item : values()) {
            // A null Short throws NullPointerException on unboxing.
            if (value == item.value) {
                return item;
            }
        }
        return INVALID;
    }

    public static String nameOf(SkillLevel type) {
        return type.name();
    }

    private SkillLevel(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
